/*
 * Parses a reply holding a progs array into a ProgResponse, with fillFields setting the common
 * fields and each array element wrapped in a Prog.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.ProgResponse;

import java.io.IOException;
import java.util.ArrayList;

public class ProgParser extends ResponseParser {
	
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		ProgResponse response = new ProgResponse();
		fillFields(response, json);
		
		// An empty body, a missing progs key or a null progs value all leave progs null.
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("progs")){
				JSONArray array = object.getJSONArray("progs");
				if(array != null){
					response.progs = new ArrayList<Prog>();
					for(JSONObject p: (Iterable<JSONObject>) (Iterable) array){
						Prog prog = new Prog(p);
						response.progs.add(prog);
					}
				}
			}
		}
		return response;
	}

}
