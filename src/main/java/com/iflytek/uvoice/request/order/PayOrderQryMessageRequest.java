/*
 * Queries "pay_order_qry_message" for an order number with a pay type and pay source, using the
 * generic ApiResponse and ResponseParser. Compared with the prepayment request, it sends order_no
 * instead of target and has no trade_type. Its values are private, so they are fixed at
 * construction.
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

public class PayOrderQryMessageRequest extends BaseRequest {
	private String orderNo;
	private int payType;
	private int paySource;

	public PayOrderQryMessageRequest(NetCallback callback, String orderNo, int payType, int paySource) {
		super(callback, "pay_order_qry_message");
		this.orderNo = orderNo;
		this.payType = payType;
		this.paySource = paySource;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("order_no", orderNo);
		// Both ints are sent as decimal strings, so a payType of 2 becomes "2".
		g_params.addParam("pay_type", String.valueOf(payType));
		g_params.addParam("pay_source", String.valueOf(paySource));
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
