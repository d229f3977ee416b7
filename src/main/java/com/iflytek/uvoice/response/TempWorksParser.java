/*
 * Parses a reply that returns a temporary works id, storing the body's temp_works_id string in the
 * text field of a TextResponse.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.TextResponse;

import java.io.IOException;

public class TempWorksParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		TextResponse response = new TextResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			
			// Without that key, text is not assigned here.
			if(object.containsKey("temp_works_id")){
				response.text = object.getString("temp_works_id");
			}
		}
		return response;
	}

}
