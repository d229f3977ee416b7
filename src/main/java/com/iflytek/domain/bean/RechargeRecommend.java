/*
 * Parses one referral reward record: the referred user's phone as text, with the time and award
 * amount converted through CoinUtil into long and int.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.io.Serializable;

/**
 * @desc 推荐奖励记录
 */
public class RechargeRecommend implements Serializable {
	public String recommended_user_phone;
	/**
	 * 毫秒
	 */
	public long recommended_time;
	/**
	 * 推荐人获得的奖励(分)
	 */
	public int recommending_user_award_amount;

	/**
	 * Absent keys leave the phone null and the numbers 0; the award stays in fen and is not
	 * formatted as yuan here.
	 */
	public RechargeRecommend(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("recommended_user_phone"))
			recommended_user_phone = obj.getString("recommended_user_phone");
		if (obj.containsKey("recommended_time"))
			recommended_time = CoinUtil.toLong(obj.getString("recommended_time"));
		if (obj.containsKey("recommending_user_award_amount"))
			recommending_user_award_amount = CoinUtil.toInt(obj.getString("recommending_user_award_amount"));
	}

}
