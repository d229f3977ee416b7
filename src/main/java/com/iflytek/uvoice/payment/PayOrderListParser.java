/*
 * Parses a paged order list into a PayOrderList: the parsed body goes through parsePageInfo first,
 * then each element of payOrders becomes a PayOrder in orders, in array order.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.model.payment.PayOrderList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 说明：消费订单列表转换器 <br>
 * 
 * 
 */

public class PayOrderListParser extends PageInfoParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		PayOrderList info = new PayOrderList();
		fillFields(info, json);
		if (StringUtil.isNotEmpty(info.body)) {
			JSONObject jBody = JSONObject.parseObject(info.body);
			parsePageInfo(info, jBody);

			if (jBody.containsKey("payOrders")) {
				JSONArray jList = jBody.getJSONArray("payOrders");
				// payOrders set to null leaves orders unset, while an empty array gives an empty
				// list, so the two cases stay distinguishable.
				if (jList != null) {
					info.orders = new ArrayList<PayOrder>();
					for (JSONObject jOrder : (Iterable<JSONObject>) (Iterable) jList) {
						info.orders.add(new PayOrder(jOrder));
					}
				}
			}
		}
		return info;
	}
}
