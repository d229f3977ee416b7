/*
 * Copies the WeChat app-payment parameters from a JSON object into public string fields named
 * after their keys.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 微信APP支付参数
 */
public class AppWeiXinPayInfo implements Serializable {
	public String app_id;
	public String partner_id;
	public String prepay_id;
	public String nonce;
	public String timestamp;
	public String package_string;
	public String signature;

	/**
	 * obj为null时各字段保持为null
	 */
	public AppWeiXinPayInfo(JSONObject obj) {
		if (obj == null)
			return;
		// An absent key leaves its field null, and a key holding JSON null also gives null;
		// getString turns a numeric value, such as a timestamp, into its text form.
		if (obj.containsKey("app_id"))
			app_id = obj.getString("app_id");
		if (obj.containsKey("partner_id"))
			partner_id = obj.getString("partner_id");
		if (obj.containsKey("prepay_id"))
			prepay_id = obj.getString("prepay_id");
		if (obj.containsKey("nonce"))
			nonce = obj.getString("nonce");
		if (obj.containsKey("timestamp"))
			timestamp = obj.getString("timestamp");
		if (obj.containsKey("package_string"))
			package_string = obj.getString("package_string");
		if (obj.containsKey("signature"))
			signature = obj.getString("signature");
	}

}
