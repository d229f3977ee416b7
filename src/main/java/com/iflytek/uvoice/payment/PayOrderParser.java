/*
 * Wraps a single-order response: after fillFields, the payOrder object in the body, if any,
 * becomes the order of a PayOrderResponse.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.PayOrderResponse;

import java.io.IOException;

/**
 * 说明：消费订单转换器 <br>
 * 
 * 
 */

public class PayOrderParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		PayOrderResponse response = new PayOrderResponse();
		fillFields(response, json);
		// When body is empty nothing is parsed and order stays unset; the response filled by
		// fillFields is still returned.
		if (StringUtil.isNotEmpty(response.body)) {
			JSONObject jBody = JSONObject.parseObject(response.body);
			if (jBody.containsKey("payOrder")) {
				JSONObject jOrder = jBody.getJSONObject("payOrder");
				response.order = new PayOrder(jOrder);
			}
		}
		return response;
	}
}
