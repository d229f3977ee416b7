/*
 * Parses a background-music list reply into a BgMusicResponse, reading the total count and
 * building one BgMusic per entry of the body's bgmusics array. fillFields runs first, and
 * parseBgMusicList then works on response.body.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.BgMusicResponse;

import java.io.IOException;
import java.util.ArrayList;

public class BgMusicParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		BgMusicResponse response = new BgMusicResponse();
		fillFields(response, json);

		parseBgMusicList(response.body, response);
		
		return response;
	}
	
	private void parseBgMusicList(String json, BgMusicResponse response){
		// Nothing is set for an empty body or a null response. total and bgMusics are each filled
		// only when their key is present, so one can be set without the other.
		if(StringUtil.isNotEmpty(json) && response != null){
			JSONObject object = JSONObject.parseObject(json);
			if(object.containsKey("total_count")){
				response.total = CoinUtil.toInt(object.getString("total_count"));
			}
			
			if(object.containsKey("bgmusics")){
				JSONArray array = object.getJSONArray("bgmusics");
				if(array != null){
					response.bgMusics = new ArrayList<BgMusic>();
					for(JSONObject musicObject : (Iterable<JSONObject>) (Iterable) array){
						BgMusic bgMusic = new BgMusic(musicObject);
						response.bgMusics.add(bgMusic);
					}
				}
			}
		}
	}

}
