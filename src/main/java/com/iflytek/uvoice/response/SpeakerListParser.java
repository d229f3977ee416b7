/*
 * Parses a speaker-list reply into a ContentListResponse. total comes from total_count, and each
 * element of the speakers array becomes a Speaker in items, after fillFields has set the common
 * fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.speaker.Speaker;

import java.io.IOException;
import java.util.ArrayList;

public class SpeakerListParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		ContentListResponse response = new ContentListResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("total_count")){
				response.total = CoinUtil.toInt(object.getString("total_count"));
			}
			
			if(object.containsKey("speakers")){
				JSONArray array = object.getJSONArray("speakers");
				// A null speakers value leaves items null, while an empty array gives an empty
				// list. total is set independently of the list.
				if(array != null){
					response.items = new ArrayList<>();
					for(JSONObject avatarObject : (Iterable<JSONObject>) (Iterable) array){
						Speaker speaker = new Speaker(avatarObject);
						response.items.add(speaker);
					}
				}
			}
		}
		return response;
	}

}
