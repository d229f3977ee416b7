/*
 * Reads an order-query response into a PayOrderQuery, building order from the body's payOrder
 * object; apart from the result type this follows the same steps as PayOrderParser.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.PayOrderQuery;

import java.io.IOException;

/**
 * 说明：消费订单转换器 <br>
 * 
 * 
 */

public class PayOrderResultParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		PayOrderQuery response = new PayOrderQuery();
		fillFields(response, json);
		if (StringUtil.isNotEmpty(response.body)) {
			JSONObject jBody = JSONObject.parseObject(response.body);
			// If payOrder is missing, order stays unset and the caller receives only the fields
			// set by fillFields.
			if (jBody.containsKey("payOrder")) {
				JSONObject jOrder = jBody.getJSONObject("payOrder");
				response.order = new PayOrder(jOrder);
			}
		}
		return response;
	}
}
