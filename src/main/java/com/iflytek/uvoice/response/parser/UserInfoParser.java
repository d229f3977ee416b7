/*
 * Parses a reply whose body holds a userInfo object into UserInfoCheck, with the same steps as the
 * other userInfo parsers.
 */
package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserInfo;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.user2.UserInfoCheck;

import java.io.IOException;

public class UserInfoParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		UserInfoCheck ret = new UserInfoCheck();
		fillFields(ret, json);
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			// With the key absent or an empty body, userInfo keeps whatever value UserInfoCheck
			// gives it.
			if (obj.containsKey("userInfo")) {
				ret.userInfo = new UserInfo(obj.getJSONObject("userInfo"));
			}
		}
		return ret;
	}

}
