/*
 * Requests the total coins of recharge orders through "recharge_order_total_coins".
 * RechargeTotalParser reads the reply into a RechargeCount.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.uvoice.model.payment.RechargeCount;
import com.iflytek.uvoice.payment.RechargeTotalParser;

public class RechargeOrderTotalCoinsRequest extends BaseRequest {
	public RechargeOrderTotalCoinsRequest(NetCallback callback) {
		super(callback, "recharge_order_total_coins");
	}

	@Override
	public String getRequestData() {
		// Passes null where the other requests pass a RequestParams, because this command takes no
		// parameters of its own.
		return new CommonParamsBuilder().toJsonString(null);
	}

	@Override
	public BaseTask createResponse() {
		return new RechargeCount();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeTotalParser();
	}

}
