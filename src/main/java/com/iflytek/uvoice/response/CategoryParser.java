/*
 * Parses a category-list reply into a CategoryResponse, turning each element of the body's
 * categories array into a Category after fillFields has set the common fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Category;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.CategoryResponse;

import java.io.IOException;
import java.util.ArrayList;

public class CategoryParser extends ResponseParser {
	
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		CategoryResponse response = new CategoryResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("categories")){
				JSONArray array = object.getJSONArray("categories");
				// A null categories value keeps the list null, while an empty array gives an empty
				// list, which lets callers tell no data from zero entries.
				if(array != null){
					response.categories = new ArrayList<Category>();
					for(JSONObject c: (Iterable<JSONObject>) (Iterable) array){
						Category category = new Category(c);
						response.categories.add(category);
					}
				}
			}
		}
		return response;
	}

}
