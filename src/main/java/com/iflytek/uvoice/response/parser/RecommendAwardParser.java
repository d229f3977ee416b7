package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.user2.WorksStats;

import java.io.IOException;

public class RecommendAwardParser extends ResponseParser {
	/**
	 * WorksStats is reused here. count holds the recommending award amount and duration holds the
	 * recommended award amount, both via CoinUtil.toInt. An absent key leaves its field
	 * untouched.
	 */
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		WorksStats ret = new WorksStats();
		fillFields(ret, json);
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			if (obj.containsKey("recommending_award_amount")) {
				ret.count = CoinUtil.toInt(obj
						.getString("recommending_award_amount"));
			}
			if (obj.containsKey("recommended_award_amount")) {
				ret.duration = CoinUtil.toInt(obj
						.getString("recommended_award_amount"));
			}
		}
		return ret;
	}
}
