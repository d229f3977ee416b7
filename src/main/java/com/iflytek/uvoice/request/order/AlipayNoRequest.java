/*
 * Sends order details to "app_alipay_no" to get Alipay payment info. The constructor stores five
 * values, and getRequestData writes them into a JSON body through CommonParamsBuilder.
 * AlipayPayInfoParser reads the reply into a PayResult.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.PayResult;
import com.iflytek.uvoice.payment.AlipayPayInfoParser;

public class AlipayNoRequest extends BaseRequest {
	private String outTradeNo;
	private String subject;
	/**
	 * Holds the constructor's body argument, which is sent under the "body" key.
	 */
	private String body2;
	private int orderType;
	private String targetId;
	public AlipayNoRequest(NetCallback callback, String outTradeNo, String subject, String body, int orderType, String targetId) {
		super(callback, "app_alipay_no");
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.body2 = body;
		this.orderType = orderType;
		this.targetId = targetId;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("out_trade_no", outTradeNo);
		g_params.addParam("subject", subject);
		g_params.addParam("body", body2);
		// orderType is added as an int. The order requests that call String.valueOf add their
		// numbers as strings instead.
		g_params.addParam("order_type", orderType);
		g_params.addParam("target_id", targetId);

		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new PayResult();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new AlipayPayInfoParser();
	}

}
