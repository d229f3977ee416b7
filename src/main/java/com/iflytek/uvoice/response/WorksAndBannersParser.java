/*
 * Parses a home-page reply into a HomeResponse carrying a works count, a list of Works and a list
 * of Banners, all taken from one JSON body after fillFields has set the common fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.HomeResponse;

import java.io.IOException;
import java.util.ArrayList;

public class WorksAndBannersParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		HomeResponse response = new HomeResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			// The count comes from total_works_count, not from total_count as in WorksParser.
			if(object.containsKey("total_works_count")){
				response.total = CoinUtil.toInt(object.getString("total_works_count"));
			}
			
			// works and banners are read independently. Either key may be missing or null, which
			// leaves only that list null, and an empty array gives an empty list.
			if(object.containsKey("works")){
				JSONArray array = object.getJSONArray("works");
				if(array != null){
					response.works = new ArrayList<Works>();
					for(JSONObject b: (Iterable<JSONObject>) (Iterable) array){
						Works works = new Works(b);
						response.works.add(works);
					}
				}
			}
			
			if(object.containsKey("banners")){
				JSONArray array = object.getJSONArray("banners");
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
