/*
 * Logs a user in through user_login. The phone and password given to the constructor are sent as
 * phone and pass_word via CommonParamsBuilder, and the reply is parsed by UserInfoDetailParser.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.UserInfoDetailParser;
import com.iflytek.uvoice.user2.UserInfoResponse;

/**
 * 用户登陆
 * 
 */
public class UserLoginRequest extends BaseRequest {
	private String phone;
	/**
	 * Stored as passed in; getRequestData sends it under the key pass_word, not password.
	 */
	private String password;

	/**
	 * Neither argument is checked for null or empty here.
	 */
	public UserLoginRequest(NetCallback netCallback, String phone, String password) {
		super(netCallback, "user_login");

		this.phone = phone;
		this.password = password;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("phone", phone);
		params.addParam("pass_word", password);

		return new CommonParamsBuilder().toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		// The login result is a UserInfoResponse filled by UserInfoDetailParser.
		return new UserInfoResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new UserInfoDetailParser();
	}

}
