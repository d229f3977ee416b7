/*
 * Turns the raw response into a WeixinPayRequest whose payInfo is built from the appWeiXinPayInfo
 * object in the JSON body, after fillFields has filled the common fields including body.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.AppWeiXinPayInfo;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;

import java.io.IOException;

public class AppWeiXinPayInfoParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		WeixinPayRequest payResult = new WeixinPayRequest();
		this.fillFields(payResult, json);
		// payInfo is set only when body is non-empty and carries the appWeiXinPayInfo key;
		// otherwise the response is returned without it.
		if (StringUtil.isNotEmpty(payResult.body)) {
			JSONObject jBody = JSONObject.parseObject(payResult.body);

			if (jBody.containsKey("appWeiXinPayInfo")) {
				JSONObject jPayInfo = jBody
						.getJSONObject("appWeiXinPayInfo");
				payResult.payInfo = new AppWeiXinPayInfo(jPayInfo);
			}

		}
		return payResult;
	}
}
