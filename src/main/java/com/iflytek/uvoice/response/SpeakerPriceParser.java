/*
 * Parses a speaker-price reply into a SpeakerPriceResponse, building one SpeakerPrice per element
 * of the body's speakerPrices array after fillFields has set the common fields. It reads no page
 * data.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.SpeakerPriceResponse;

import java.io.IOException;
import java.util.ArrayList;

public class SpeakerPriceParser extends ResponseParser {
	
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		SpeakerPriceResponse response = new SpeakerPriceResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("speakerPrices")){
				JSONArray array = object.getJSONArray("speakerPrices");
				// A missing or null speakerPrices value leaves the list null, while an empty array
				// gives an empty list.
				if(array != null){
					response.speakerPrices = new ArrayList<SpeakerPrice>();
					for(JSONObject p: (Iterable<JSONObject>) (Iterable) array){
						SpeakerPrice price = new SpeakerPrice(p);
						response.speakerPrices.add(price);
					}
				}
			}
		}
		return response;
	}

}
