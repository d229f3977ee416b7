/*
 * Parses a speaker-price reply with page data into a SpeakerPricePagedResponse. Unlike
 * SpeakerPriceParser, it extends PageInfoParser and passes the parsed body to parsePageInfo before
 * building one SpeakerPrice per element of speakerPrices.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.response3.SpeakerPricePagedResponse;

import java.io.IOException;
import java.util.ArrayList;

public class SpeakerPricePageParser extends PageInfoParser {
	
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		SpeakerPricePagedResponse response = new SpeakerPricePagedResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			// Page data is read before the list, so it is handled even when speakerPrices is
			// missing or null.
			parsePageInfo(response, object);
			if(object.containsKey("speakerPrices")){
				JSONArray array = object.getJSONArray("speakerPrices");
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
