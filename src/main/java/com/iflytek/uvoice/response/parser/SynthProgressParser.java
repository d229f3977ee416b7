/*
 * Reads a synthesis progress reply into WorksDetail. After fillFields, the body JSON may supply
 * the work itself, a progress percent and a remaining time, each only when its key is present.
 */
package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.user2.WorksDetail;

import java.io.IOException;

public class SynthProgressParser extends ResponseParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		WorksDetail ret = new WorksDetail();
		fillFields(ret, json);
		// 解析作品基本字段
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			if (obj.containsKey("user_works")) {
				ret.works = new UserWorks(obj.getJSONObject("user_works"));
			}
			// percent goes into minutes through CoinUtil.toInt, and remaining_time goes into
			// seconds.
			if (obj.containsKey("percent")) {
				ret.minutes = CoinUtil.toInt(obj.getString("percent"));
			}
			if (obj.containsKey("remaining_time")) {
				// Integer.parseInt throws NumberFormatException on a non-integer value such as
				// "12.5", or on null, and the exception then leaves parseJson.
				ret.seconds = Integer.parseInt(obj.getString("remaining_time"));
			}
		}
		return ret;
	}
}
