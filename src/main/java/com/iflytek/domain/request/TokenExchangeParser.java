/*
 * Parses the reply to the token exchange. The body is always read as plain JSON and never
 * decrypted, and the token and expire values inside it are copied onto a TokenExchangeResponse.
 */
package com.iflytek.domain.request;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.common.util.log.LogUtil;

import java.io.IOException;

public class TokenExchangeParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException{
		LogUtil.debug("","exchangeResult length = "+ (json != null ? json.length() : 0));
		
		TokenExchangeResponse response = new TokenExchangeResponse();
		
		fillFields(response, json);
		// If body is absent or empty, token stays unset, and TokenRefresher then treats the
		// exchange as failed and retries.
		if (StringUtil.isNotEmpty(response.body)) {
			JSONObject obj = JSONObject.parseObject(response.body);
			if (obj != null) {

				if (obj.containsKey("expire")) {
					response.expire = obj.getString("expire");
				}

				if (obj.containsKey("token")) {
					response.token = obj.getString("token");
				}
			}
		}
		return response;
	}
	
	@Override
	public void fillFields(ApiResponse response, String json) {
		if (response == null || json == null) {
			return;
		}
		JSONObject obj = JSONObject.parseObject(json);
		if (obj.containsKey("status")) {
			response.status = obj.getString("status");
		}
		if (obj.containsKey("message")) {
			response.message = obj.getString("message");
		}

		if (obj.containsKey("salt")) {
			response.salt = obj.getString("salt");
		}

		if (obj.containsKey("body")) {
			String bodyStr = obj.getString("body");
			response.body = bodyStr;
		}
	}
}
