/*
 * Decodes an order-detail response into a PayOrderDetail. After fillFields, the body is parsed
 * once and three optional parts are read from it: the payOrder object, the payOrderSpeakers array
 * and the payDiscounts array. Each part is set only when its key is present, so callers must
 * expect order, speakers or discounts to be unset.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayDiscount;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.PayOrderDetail;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 说明：消费订单详情转换器 <br>
 * 
 * 
 */

public class PayOrderDetailParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		PayOrderDetail response = new PayOrderDetail();
		fillFields(response, json);
		if (StringUtil.isNotEmpty(response.body)) {
			JSONObject jBody = JSONObject.parseObject(response.body);
			if (jBody.containsKey("payOrder")) {
				JSONObject jOrder = jBody.getJSONObject("payOrder");
				response.order = new PayOrder(jOrder);
			}
			if (jBody.containsKey("payOrderSpeakers")) {
				JSONArray jList = jBody.getJSONArray("payOrderSpeakers");
				// A key mapped to JSON null yields a null array and leaves speakers unset, while
				// an empty array yields an empty list.
				if (jList != null) {
					response.speakers = new ArrayList<PayOrderSpeaker>();
					// The raw double cast lets the loop treat each element as a JSONObject, so an
					// element of another type fails with ClassCastException during iteration.
					for (JSONObject jSpeaker : (Iterable<JSONObject>) (Iterable) jList) {
						response.speakers.add(new PayOrderSpeaker(jSpeaker));
					}
				}
			}
			if (jBody.containsKey("payDiscounts")) {
				JSONArray jList = jBody.getJSONArray("payDiscounts");
				if (jList != null) {
					response.discounts = new ArrayList<PayDiscount>();
					for (JSONObject jDiscount : (Iterable<JSONObject>) (Iterable) jList) {
						response.discounts.add(new PayDiscount(jDiscount));
					}
				}
			}
		}
		return response;
	}
}
