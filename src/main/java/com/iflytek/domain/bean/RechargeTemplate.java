/*
 * A recharge tier read from JSON; its coins and price are kept as fen text, and the getters show
 * them as yuan through PayOrder.getYuan.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;

/**
 * @desc 充值档位；声币数和价格的单位都是分
 */
public class RechargeTemplate implements Serializable {
	public String id;
	public String coins;
	public String real_amount;

	public RechargeTemplate(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("id"))
			id = obj.getString("id");
		if (obj.containsKey("coins"))
			coins = obj.getString("coins");
		if (obj.containsKey("real_amount"))
			real_amount = obj.getString("real_amount");
	}

	public String getCoins() {
		// If CoinUtil.toInt gives 650, the text is "6.50", and 600 gives "6"; null or empty text
		// stays as it is.
		return StringUtil.isEmpty(coins) ? coins : PayOrder.getYuan(CoinUtil.toInt(coins));
	}

	public String getReal_amount() {
		return StringUtil.isEmpty(real_amount) ? real_amount : PayOrder.getYuan(CoinUtil.toInt(real_amount));
	}

}
