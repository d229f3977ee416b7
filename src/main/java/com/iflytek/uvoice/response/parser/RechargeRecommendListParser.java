/*
 * Turns a recharge-recommendation reply into RecommendList. fillFields sets the common fields and
 * body first, then page info, the total amount, the user count and the recommendation list are
 * read from the body JSON. An empty body returns the object with only the common fields set.
 */
package com.iflytek.uvoice.response.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.RechargeRecommend;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.user2.RecommendList;

import java.io.IOException;
import java.util.ArrayList;

public class RechargeRecommendListParser extends PageInfoParser{
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RecommendList ret = new RecommendList();
		fillFields(ret, json);
		if (StringUtil.isNotEmpty(ret.body)) {
			JSONObject obj = JSONObject.parseObject(ret.body);
			parsePageInfo(ret, obj);
			// priceFen and count both go through CoinUtil.toInt. A missing key leaves the
			// field untouched.
			if (obj.containsKey("total_coin_amount")) {
				ret.priceFen = CoinUtil.toInt(obj
						.getString("total_coin_amount"));
			}
			if (obj.containsKey("total_user_count")) {
				ret.count = CoinUtil.toInt(obj
						.getString("total_user_count"));
			}
			if (obj.containsKey("rechargeRecommends")) {
				JSONArray array = obj.getJSONArray("rechargeRecommends");
				if (array != null) {
					ret.recommends = new ArrayList<RechargeRecommend>();
					// The double cast lets the JSONArray be walked as JSONObjects, so an element
					// that is not an object throws ClassCastException. A missing key leaves
					// recommends as RecommendList set it, while an empty array gives an empty
					// list.
					for (JSONObject item : (Iterable<JSONObject>) (Iterable) array) {
						ret.recommends.add(new RechargeRecommend(item));
					}
				}
			}
		}
		return ret;
	}
}
