/*
 * One speaker's price read from JSON, with the fen amount kept as text and formatted as yuan by
 * getReal_amount.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;

/**
 * @desc 发音人定价
 */
public class SpeakerPrice implements Serializable {
	public String speaker_id;
	/**
	 * 价格，单位为分
	 */
	public String real_amount;
	public String desc_info;

	public SpeakerPrice(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("speaker_id"))
			speaker_id = obj.getString("speaker_id");
		if (obj.containsKey("real_amount"))
			real_amount = obj.getString("real_amount");
		if (obj.containsKey("desc_info"))
			desc_info = obj.getString("desc_info");
	}

	/**
	 * 以元(声币)为单位的价格文字
	 */
	public String getReal_amount() {
		// Null or empty text passes through; otherwise PayOrder.getYuan formats the int, so 1500
		// becomes "15".
		return StringUtil.isEmpty(real_amount) ? real_amount : PayOrder.getYuan(CoinUtil.toInt(real_amount));
	}

}
