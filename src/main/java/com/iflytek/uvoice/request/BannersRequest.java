/*
 * Builds the request for the "banners_qry" call, sending one program number, and pairs it with
 * BannerResponse and BannerParser for the reply.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.BannerParser;
import com.iflytek.uvoice.response3.BannerResponse;

public class BannersRequest extends BaseRequest {

	/**
	 * Set once in the constructor and read on every getRequestData call.
	 */
	private int progNo;

	public BannersRequest(NetCallback callback, int progNo) {
		super(callback, "banners_qry");
		this.progNo = progNo;
	}

	@Override
	public String getRequestData() {
		// The program number is the only request parameter; CommonParamsBuilder serializes it into
		// the JSON string returned to the caller.
		RequestParams params = new RequestParams();
		params.addParam("prog_no", progNo);
		CommonParamsBuilder builder = new CommonParamsBuilder();
		return builder.toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new BannerResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new BannerParser();
	}
}
