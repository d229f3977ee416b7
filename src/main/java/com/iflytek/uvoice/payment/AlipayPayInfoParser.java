/*
 * Builds a PayResult from the raw response: fillFields fills the common fields, then the JSON body
 * is checked for an app_alipay_no value, which is copied into message2.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.PayResult;

import java.io.IOException;

public class AlipayPayInfoParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		PayResult payResult = new PayResult();
		this.fillFields(payResult, json);
		if (StringUtil.isNotEmpty(payResult.body)) {
			JSONObject jBody = JSONObject.parseObject(payResult.body);

			// Without this key, message2 keeps whatever value it had after fillFields.
			if (jBody.containsKey("app_alipay_no")) {
				payResult.message2 =  jBody.getString("app_alipay_no");
			}

		}
		return payResult;
	}
}
