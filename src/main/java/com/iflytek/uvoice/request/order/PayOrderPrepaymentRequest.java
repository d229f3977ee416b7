/*
 * Asks "pay_order_prepayment" to prepare payment for a target with a chosen pay type and pay
 * source, and always adds trade_type "2". There is no dedicated result type: the generic
 * ResponseParser reads the reply into an ApiResponse.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.ResponseParser;

public class PayOrderPrepaymentRequest extends BaseRequest {
	/**
	 * These fields are public and are read in getRequestData, so changes made after construction
	 * still reach the body.
	 */
	public String target;
	public int payType;
	public int paySource;
	public PayOrderPrepaymentRequest(NetCallback callback, String target,int payType,int paySource) {
		super(callback, "pay_order_prepayment");
		this.target = target;
		this.payType = payType;
		this.paySource = paySource;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("target", target);
		g_params.addParam("pay_type", String.valueOf(payType));
		g_params.addParam("pay_source", String.valueOf(paySource));
        // This value is a constant, and no constructor argument or field controls it.
        g_params.addParam("trade_type", "2");
		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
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
