/*
 * Reads the user's id, phone, token and referral fields from JSON into fields named after the
 * keys, so the saved string can be read back through this constructor. Each present key is copied
 * as text. A missing key or null object leaves the field null, which for id means logged out and
 * for recommender_phone means no referrer is bound.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 登录用户；本地以JSONObject.toJSONString保存，字段名即JSON键
 */
public class UserInfo implements Serializable {
	/**
	 * 非空表示已登录
	 */
	public String id;
	public String phone;
	public String token;
	/**
	 * 本人的推荐码及其二维码图片
	 */
	public String recommend_code;
	public String recommend_qrcode_url;
	/**
	 * 推荐人手机号，非空表示已绑定推荐人
	 */
	public String recommender_phone;

	public UserInfo(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("id"))
			id = obj.getString("id");
		if (obj.containsKey("phone"))
			phone = obj.getString("phone");
		if (obj.containsKey("token"))
			token = obj.getString("token");
		if (obj.containsKey("recommend_code"))
			recommend_code = obj.getString("recommend_code");
		if (obj.containsKey("recommend_qrcode_url"))
			recommend_qrcode_url = obj.getString("recommend_qrcode_url");
		if (obj.containsKey("recommender_phone"))
			recommender_phone = obj.getString("recommender_phone");
	}

}
