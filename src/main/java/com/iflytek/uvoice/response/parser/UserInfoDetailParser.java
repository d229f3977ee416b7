/*
 * Parses a reply whose body holds a userInfo object into UserInfoResponse; two sibling parsers
 * repeat this for other response types.
 */
package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserInfo;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.user2.UserInfoResponse;

import java.io.IOException;

public class UserInfoDetailParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		UserInfoResponse ret = new UserInfoResponse();
		fillFields(ret, json);
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			// With the key absent or an empty body, userInfo keeps whatever value UserInfoResponse
			// gives it.
			if (obj.containsKey("userInfo")) {
				ret.userInfo = new UserInfo(obj.getJSONObject("userInfo"));
			}
		}
		return ret;
	}

}
