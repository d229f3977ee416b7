/*
 * Requests Weixin pay information for a target and a payment source under the command
 * "app_weixin_pry_info". AppWeiXinPayInfoParser reads the reply into a WeixinPayRequest.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;
import com.iflytek.uvoice.payment.AppWeiXinPayInfoParser;

public class WeixinPayInfoRequest extends BaseRequest {
	private String target;
	private int paySource;
	/**
	 * Both values are fixed at construction, and getRequestData only reads them.
	 */
	public WeixinPayInfoRequest(NetCallback callback, String target, int paySource) {
		super(callback, "app_weixin_pry_info");
		this.target = target;
		this.paySource = paySource;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("target", target);
		// paySource is added as an int here, while the prepayment and message-query requests
		// convert it with String.valueOf.
		g_params.addParam("pay_source", paySource);

		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new WeixinPayRequest();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new AppWeiXinPayInfoParser();
	}

}
