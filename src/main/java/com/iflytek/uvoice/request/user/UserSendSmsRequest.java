/*
 * Asks user_send_sms to send a code to a phone number, passing type along unchanged; the generic
 * ApiResponse and ResponseParser handle the reply.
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
 * 发送短信验证码
 * 
 */
public class UserSendSmsRequest extends BaseRequest {
	private String phone;
	/**
	 * Sent as given under the key type; no value is checked here.
	 */
	private String type;

	/**
	 * Neither phone nor type is checked for null or empty before being stored.
	 */
	public UserSendSmsRequest(NetCallback netCallback, String phone, String type) {
		super(netCallback, "user_send_sms");

		this.phone = phone;
		this.type = type;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("phone", phone);
		params.addParam("type", type);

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
