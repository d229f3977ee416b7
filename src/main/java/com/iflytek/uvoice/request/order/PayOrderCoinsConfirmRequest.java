/*
 * Confirms that an order is paid with coins by sending its id to "pay_order_coins_confirm".
 * PayOrderParser reads the result into a PayOrderResponse.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.PayOrderResponse;
import com.iflytek.uvoice.payment.PayOrderParser;

public class PayOrderCoinsConfirmRequest extends BaseRequest {
	private String payOrderId;

	public PayOrderCoinsConfirmRequest(NetCallback callback, String payOrderId) {
		super(callback, "pay_order_coins_confirm");
		this.payOrderId = payOrderId;
	}

	@Override
	public String getRequestData() {
		// The id is the only business parameter, and a new builder serializes it on each call.
		RequestParams g_params = new RequestParams();
		g_params.addParam("pay_order_id", payOrderId);

		return new CommonParamsBuilder().toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new PayOrderResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new PayOrderParser();
	}

}
