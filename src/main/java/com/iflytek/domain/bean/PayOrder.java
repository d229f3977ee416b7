/*
 * Parses a consumption order from JSON, keeping both amounts as fen text and turning them into
 * yuan text on read through the static getYuan. PayDiscount, RechargeOrder, RechargeTemplate and
 * SpeakerPrice format their amounts with the same method. The pay type, time and status are
 * converted through CoinUtil.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;

/**
 * @desc 消费订单；金额单位为分
 */
public class PayOrder implements Serializable {
	public String id;
	public String order_no;
	public String order_name;
	public String works_id;
	/**
	 * 1支付宝，2微信，3声币
	 */
	public int pay_type;
	/**
	 * 支付时间(毫秒)
	 */
	public long pay_time;
	/**
	 * 实付金额(分)
	 */
	public String pay_amount;
	/**
	 * 订单价格(分)
	 */
	public String real_amount;
	/**
	 * 1已支付
	 */
	public int pay_status;

	public PayOrder(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("id"))
			id = obj.getString("id");
		if (obj.containsKey("order_no"))
			order_no = obj.getString("order_no");
		if (obj.containsKey("order_name"))
			order_name = obj.getString("order_name");
		if (obj.containsKey("works_id"))
			works_id = obj.getString("works_id");
		if (obj.containsKey("pay_type"))
			pay_type = CoinUtil.toInt(obj.getString("pay_type"));
		if (obj.containsKey("pay_time"))
			pay_time = CoinUtil.toLong(obj.getString("pay_time"));
		if (obj.containsKey("pay_amount"))
			pay_amount = obj.getString("pay_amount");
		if (obj.containsKey("real_amount"))
			real_amount = obj.getString("real_amount");
		if (obj.containsKey("pay_status"))
			pay_status = CoinUtil.toInt(obj.getString("pay_status"));
	}

	/**
	 * 分转为元的文字：整元不带小数(500 → "5")，否则两位小数(990 → "9.90")
	 */
	public static String getYuan(int fen) {
		// The sign is taken off first so the remainder below is never negative; e.g. -990 gives
		// "-9.90".
		String sign = fen < 0 ? "-" : "";
		// Widening to long before abs keeps Integer.MIN_VALUE from staying negative.
		long abs = Math.abs((long) fen);
		long yuan = abs / 100;
		long cent = abs % 100;
		if (cent == 0) {
			return sign + yuan;
		}
		// Cent values below 10 get a leading zero: 905 gives "9.05", and 990 gives "9.90".
		return sign + yuan + (cent < 10 ? ".0" : ".") + cent;
	}

	public String getPay_amount() {
		// Null or empty text passes through unchanged instead of being formatted.
		return StringUtil.isEmpty(pay_amount) ? pay_amount : getYuan(CoinUtil.toInt(pay_amount));
	}

	public String getReal_amount() {
		return StringUtil.isEmpty(real_amount) ? real_amount : getYuan(CoinUtil.toInt(real_amount));
	}

	public boolean paySuccess() {
		return pay_status == 1;
	}

}
