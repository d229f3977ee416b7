/*
 * Parses a recharge order. The status, pay type and two times are converted through CoinUtil,
 * while coins and pay_amount stay as fen text. getCoins and getPayAmount format them as yuan
 * through PayOrder.getYuan.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;

/**
 * @desc 充值订单；金额和声币数的单位都是分
 */
public class RechargeOrder implements Serializable {
	public String id;
	public String recharge_no;
	/**
	 * 1充值成功
	 */
	public int recharge_status;
	/**
	 * 1支付宝，2微信，3任务获取，4/5/6系统赠送
	 */
	public int pay_type;
	/**
	 * 毫秒
	 */
	public long pay_time;
	/**
	 * Read through CoinUtil.toLong like pay_time; stays 0 when the key is absent.
	 */
	public long create_at;
	public String coins;
	public String pay_amount;

	public RechargeOrder(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("id"))
			id = obj.getString("id");
		if (obj.containsKey("recharge_no"))
			recharge_no = obj.getString("recharge_no");
		if (obj.containsKey("recharge_status"))
			recharge_status = CoinUtil.toInt(obj.getString("recharge_status"));
		if (obj.containsKey("pay_type"))
			pay_type = CoinUtil.toInt(obj.getString("pay_type"));
		if (obj.containsKey("pay_time"))
			pay_time = CoinUtil.toLong(obj.getString("pay_time"));
		if (obj.containsKey("create_at"))
			create_at = CoinUtil.toLong(obj.getString("create_at"));
		if (obj.containsKey("coins"))
			coins = obj.getString("coins");
		if (obj.containsKey("pay_amount"))
			pay_amount = obj.getString("pay_amount");
	}

	public String getCoins() {
		// Coins use the same hundredths scale as money, so an int of 1000 shows as "10"; null or
		// empty text is returned unchanged.
		return StringUtil.isEmpty(coins) ? coins : PayOrder.getYuan(CoinUtil.toInt(coins));
	}

	public String getPayAmount() {
		return StringUtil.isEmpty(pay_amount) ? pay_amount : PayOrder.getYuan(CoinUtil.toInt(pay_amount));
	}

	public boolean paySuccess() {
		return recharge_status == 1;
	}

}
