/*
 * Parses a page of a user's works into UserWorksList. After fillFields, total_count and the
 * userWorksList array are read from the body JSON when present.
 */
package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.user2.UserWorksList;

import java.io.IOException;
import java.util.ArrayList;

public class UserWorksListParser extends PageInfoParser{
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		UserWorksList ret = new UserWorksList();
		fillFields(ret, json);
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			if (obj.containsKey("total_count")) {
				ret.totalCount2 = obj.getInteger("total_count");
			}

			if (obj.containsKey("userWorksList")) {
				JSONArray array = obj.getJSONArray("userWorksList");
				if (array != null) {
					ret.works = new ArrayList<UserWorks>();
					// The double cast treats each array element as a JSONObject, so a non-object
					// element throws ClassCastException; an empty array yields an empty list.
					for (JSONObject item : (Iterable<JSONObject>) (Iterable) array) {
						ret.works.add(new UserWorks(item));
					}
				}
			}
		}
		return ret;
	}
}
