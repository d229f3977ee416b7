/*
 * Builds a RechargeOrderResponse from a raw response, converting the body's rechargeOrder object
 * into a RechargeOrder when it is present.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.RechargeOrderResponse;

import java.io.IOException;

public class RechargeOrderParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RechargeOrderResponse payResult = new RechargeOrderResponse();
		this.fillFields(payResult, json);
		// The body is parsed only when non-empty; with no body or no rechargeOrder key, order
		// stays unset and the result of fillFields is returned as is.
		if (StringUtil.isNotEmpty(payResult.body)) {
			JSONObject jBody = JSONObject.parseObject(payResult.body);

			if (jBody.containsKey("rechargeOrder")) {
				JSONObject jRechargeOrder = jBody.getJSONObject("rechargeOrder");
				payResult.order = new RechargeOrder(jRechargeOrder);
			}

		}
		return payResult;
	}
}
