/*
 * Parses one payment channel's discounted price, keeping the amount as fen text and converting it
 * to yuan text on read.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;

/**
 * @desc 订单在某一支付渠道下的优惠价
 */
public class PayDiscount implements Serializable {
	/**
	 * 优惠来源(1/2/3)
	 */
	public int discount_source;
	/**
	 * 应付金额(分)
	 */
	public String pay_amount;
	public String desc_info;

	public PayDiscount(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("discount_source"))
			discount_source = CoinUtil.toInt(obj.getString("discount_source"));
		if (obj.containsKey("pay_amount"))
			pay_amount = obj.getString("pay_amount");
		if (obj.containsKey("desc_info"))
			desc_info = obj.getString("desc_info");
	}

	public String getPay_amount() {
		// Null or empty text is returned unchanged; otherwise the int from CoinUtil.toInt, e.g.
		// 1250, is formatted by PayOrder.getYuan as "12.50".
		return StringUtil.isEmpty(pay_amount) ? pay_amount : PayOrder.getYuan(CoinUtil.toInt(pay_amount));
	}

}
