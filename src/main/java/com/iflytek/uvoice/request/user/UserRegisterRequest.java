/*
 * Registers an account via user_register, sending the phone, the password and a validation code
 * through CommonParamsBuilder; UserInfoSummaryParser reads the reply into a UserInfoQuery.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.UserInfoSummaryParser;
import com.iflytek.uvoice.user2.UserInfoQuery;

/**
 * 注册
 * 
 */
public class UserRegisterRequest extends BaseRequest {
	private String phone;
	private String validateCode;
	private String password;

	/**
	 * Argument order is phone, validateCode, password, while getRequestData adds pass_word before
	 * validate_code. Both are Strings, so swapping the last two still compiles and sends the code
	 * as the password.
	 */
	public UserRegisterRequest(NetCallback netCallback, String phone, String validateCode, String password) {
		super(netCallback, "user_register");

		this.phone = phone;
		this.validateCode = validateCode;
		this.password = password;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("phone", phone);
		params.addParam("pass_word", password);
		params.addParam("validate_code", validateCode);

		return new CommonParamsBuilder().toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new UserInfoQuery();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new UserInfoSummaryParser();
	}

}
