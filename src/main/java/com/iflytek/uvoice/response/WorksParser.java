/*
 * Parses a works-list reply into a WorksListResponse. total comes from total_count, and each
 * element of the body's works array becomes a Works, after fillFields has set the common fields.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.WorksListResponse;

import java.io.IOException;
import java.util.ArrayList;

public class WorksParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		WorksListResponse response = new WorksListResponse();
		fillFields(response, json);
		
		if(StringUtil.isNotEmpty(response.body)){
			JSONObject object = JSONObject.parseObject(response.body);
			if(object.containsKey("total_count")){
				// total is converted with CoinUtil.toInt from the string form, so a JSON number
				// and a numeric string both arrive the same way.
				response.total = CoinUtil.toInt(object.getString("total_count"));
			}

            if(object.containsKey("works")){
                JSONArray array = object.getJSONArray("works");
                // A null works value leaves works null, while an empty array gives an empty list.
                if(array != null){
                    response.works = new ArrayList<Works>();
                    for(JSONObject b: (Iterable<JSONObject>) (Iterable) array){
                        Works works = new Works(b);
                        response.works.add(works);
                    }
                }
            }
        }
		return response;
	}

}
