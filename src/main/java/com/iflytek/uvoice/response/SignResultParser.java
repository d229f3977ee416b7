/*
 * Parses a signing reply into a ValidationResponse, copying the body's sign_text and time_stamp
 * strings after fillFields has set the common fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.ValidationResponse;

import java.io.IOException;

public class SignResultParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		ValidationResponse response = new ValidationResponse();
		fillFields(response, json);

		// Both values are taken with getString, so a numeric time_stamp is kept in its string
		// form.
		if (StringUtil.isNotEmpty(response.body)) {
			JSONObject object = JSONObject.parseObject(response.body);
			
			// sign_text and time_stamp are each optional; a missing one leaves its field null.
			if(object.containsKey("sign_text")){
				response.signText = object.getString("sign_text");
			}
			
			if(object.containsKey("time_stamp")){
				response.timeStamp = object.getString("time_stamp");
			}

		}
		return response;
	}

}
