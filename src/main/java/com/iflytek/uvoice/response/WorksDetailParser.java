/*
 * Parses a single-works reply into a SingleWorksResponse, building one Works from the body's works
 * object after fillFields has set the common fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.SingleWorksResponse;

import java.io.IOException;

public class WorksDetailParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		SingleWorksResponse response = new SingleWorksResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			
			// Here works is read as an object, not as an array as in WorksParser. Without the key,
			// work stays unset.
			if(object.containsKey("works")){
				response.work = new Works(object.getJSONObject("works"));
			}

		}
		return response;
	}

}
