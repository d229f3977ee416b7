/*
 * Looks up one payment order by id through "pay_order_detail", and PayOrderResultParser fills a
 * PayOrderQuery. The body has the same shape as the coins-confirm request, but the command and
 * result type differ.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.PayOrderQuery;
import com.iflytek.uvoice.payment.PayOrderResultParser;

public class PayOrderDetailRequest extends BaseRequest {

	/**
	 * Set once in the constructor and sent as "pay_order_id".
	 */
	private String payOrderId;
	public PayOrderDetailRequest(NetCallback callback, String payOrderId) {
		super(callback, "pay_order_detail");
		this.payOrderId = payOrderId;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("pay_order_id", payOrderId);
		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new PayOrderQuery();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new PayOrderResultParser();
	}

}
