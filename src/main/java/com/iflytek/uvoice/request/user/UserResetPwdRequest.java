/*
 * Resets a password through user_reset_pwd using the same three parameters and keys as
 * UserRegisterRequest. The reply goes only into the shared ApiResponse through ResponseParser, so
 * no user data comes back.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;

/**
 * 找回密码
 * 
 */
public class UserResetPwdRequest extends BaseRequest {
	private String phone;
	private String validateCode;
	private String password;

	/**
	 * As with registration, validateCode comes before password; both are Strings, so the compiler
	 * does not catch a swap.
	 */
	public UserResetPwdRequest(NetCallback netCallback, String phone, String validateCode, String password) {
		super(netCallback, "user_reset_pwd");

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
		return new ApiResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new ResponseParser();
	}

}
