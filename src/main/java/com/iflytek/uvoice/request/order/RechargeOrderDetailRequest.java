/*
 * Fetches one recharge order by id through "recharge_order_detail". RechargeOrderParser reads the
 * reply into a RechargeOrderResponse.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.RechargeOrderResponse;
import com.iflytek.uvoice.payment.RechargeOrderParser;

public class RechargeOrderDetailRequest extends BaseRequest {
	private String rechargeOrderId;

	public RechargeOrderDetailRequest(NetCallback callback, String rechargeOrderId) {
		super(callback, "recharge_order_detail");
		this.rechargeOrderId = rechargeOrderId;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		// This id is the only business parameter. A new CommonParamsBuilder builds the JSON body
		// on each call, so the id set in the constructor is read every time.
		g_params.addParam("recharge_order_id", rechargeOrderId);

		return new CommonParamsBuilder().toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new RechargeOrderResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeOrderParser();
	}

}
