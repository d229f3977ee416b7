/*
 * Parses a paged list of recharge orders: fillFields fills the common fields, parsePageInfo is
 * given the parsed body, and each rechargeOrders element becomes a RechargeOrder in orders.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.model.payment.RechargeOrderList;

import java.io.IOException;
import java.util.ArrayList;

public class RechargeOrderListParser extends PageInfoParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RechargeOrderList rechargeOrderList = new RechargeOrderList();
		this.fillFields(rechargeOrderList, json);
		if (StringUtil.isNotEmpty(rechargeOrderList.body)) {
			JSONObject jBody = JSONObject.parseObject(rechargeOrderList.body);
			this.parsePageInfo(rechargeOrderList, jBody);

			if (jBody.containsKey("rechargeOrders")) {
				JSONArray jList = jBody.getJSONArray("rechargeOrders");
				// A JSON null under rechargeOrders leaves orders unset, whereas an empty array
				// gives an empty list.
				if (jList != null) {
					rechargeOrderList.orders = new ArrayList<RechargeOrder>();
					// Elements are cast to JSONObject through a raw Iterable, so a non-object
					// element fails with ClassCastException.
					for (JSONObject jRechargeOrder : (Iterable<JSONObject>) (Iterable) jList) {
						rechargeOrderList.orders
								.add(new RechargeOrder(jRechargeOrder));
					}
				}
			}

		}
		return rechargeOrderList;
	}
}
