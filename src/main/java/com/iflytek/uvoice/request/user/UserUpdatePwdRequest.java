/*
 * Changes a password via user_update_pwd, sending the current password as source_pwd and the new
 * one as new_pwd. No phone or user id is sent with them, and the reply goes to a plain ApiResponse
 * through ResponseParser.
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
 * 更新密码
 * 
 */
public class UserUpdatePwdRequest extends BaseRequest {
	private String sourcePwd;
	private String newPwd;

	/**
	 * The old password comes first and the new one second; both are Strings, so reversing them
	 * still compiles.
	 */
	public UserUpdatePwdRequest(NetCallback netCallback, String sourcePwd, String newPwd) {
		super(netCallback, "user_update_pwd");

		this.sourcePwd = sourcePwd;
		this.newPwd = newPwd;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("source_pwd", sourcePwd);
		params.addParam("new_pwd", newPwd);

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
