/*
 * Parses a banner-list reply into a BannerResponse. fillFields sets the common fields, then the
 * body string is parsed as JSON and each entry of its banners array becomes a Banner.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.BannerResponse;

import java.io.IOException;
import java.util.ArrayList;

public class BannerParser extends ResponseParser {
	
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		BannerResponse response = new BannerResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("banners")){
				JSONArray array = object.getJSONArray("banners");
				// A missing or null banners value leaves banners null, while an empty array yields
				// an empty list.
				if(array != null){
					response.banners = new ArrayList<Banner>();
					for(JSONObject b: (Iterable<JSONObject>) (Iterable) array){
						Banner banner = new Banner(b);
						response.banners.add(banner);
					}
				}
			}
		}
		return response;
	}

}
