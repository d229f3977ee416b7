/*
 * Follows the same steps as the single recharge-order parse but returns a RechargeOrderQuery:
 * fillFields first, then the body's rechargeOrder object becomes order.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.RechargeOrderQuery;

import java.io.IOException;

public class RechargeOrderResultParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RechargeOrderQuery payResult = new RechargeOrderQuery();
		this.fillFields(payResult, json);
		if (StringUtil.isNotEmpty(payResult.body)) {
			JSONObject jBody = JSONObject.parseObject(payResult.body);

			// A missing rechargeOrder key leaves order unset; a present key always leads to a
			// RechargeOrder being constructed from its value.
			if (jBody.containsKey("rechargeOrder")) {
				JSONObject jRechargeOrder = jBody.getJSONObject("rechargeOrder");
				payResult.order = new RechargeOrder(jRechargeOrder);
			}

		}
		return payResult;
	}
}
