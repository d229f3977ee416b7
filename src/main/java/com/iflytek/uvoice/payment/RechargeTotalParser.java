/*
 * Reads a recharge total: after fillFields, the body's total value is converted to an int and
 * stored as the count of a RechargeCount.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.RechargeCount;

import java.io.IOException;

public class RechargeTotalParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RechargeCount rechargeCount = new RechargeCount();
		this.fillFields(rechargeCount, json);
		if (StringUtil.isNotEmpty(rechargeCount.body)) {
			JSONObject jBody = JSONObject.parseObject(rechargeCount.body);
			// total is read as a string and converted with CoinUtil.toInt. A missing key
			// leaves count as constructed.
			if (jBody.containsKey("total")) {
				// getString returns text whether the JSON holds a number or a string, so both 120
				// and "120" reach CoinUtil.toInt as "120".
				rechargeCount.count = CoinUtil.toInt(jBody
						.getString("total"));
			}
		}
		return rechargeCount;
	}
}
