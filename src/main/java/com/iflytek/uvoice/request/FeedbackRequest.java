/*
 * Sends user feedback text and a phone number through "app_feedback". The reply is read with the
 * generic ApiResponse and ResponseParser rather than a call-specific type.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.ResponseParser;

public class FeedbackRequest extends BaseRequest {
	private String phone;
	private String content;

	/**
	 * Argument order is content then phone, the reverse of the field order and of the order
	 * getRequestData adds them.
	 */
	public FeedbackRequest(NetCallback callback, String content, String phone) {
		super(callback, "app_feedback");
		this.content = content;
		this.phone = phone;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		params.addParam("phone", phone);
		params.addParam("content", content);
		CommonParamsBuilder builder = new CommonParamsBuilder();
		return builder.toJsonString(params);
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
