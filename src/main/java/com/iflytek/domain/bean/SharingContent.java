/*
 * Sharing copy read from JSON: the title, text and link as strings, and the target platform as an
 * int through CoinUtil.toInt.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.io.Serializable;

/**
 * @desc 分享文案
 */
public class SharingContent implements Serializable {
	public String title;
	public String text;
	public String link_url;
	/**
	 * 分享平台：1微信好友，2微信朋友圈，3QQ，4QQ空间，5新浪微博
	 */
	public int sharing_model;

	/**
	 * Creates an empty instance whose sharing_model is 0, which matches none of the listed
	 * platforms.
	 */
	public SharingContent() {
		super();
	}

	public SharingContent(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("title"))
			title = obj.getString("title");
		if (obj.containsKey("text"))
			text = obj.getString("text");
		if (obj.containsKey("link_url"))
			link_url = obj.getString("link_url");
		if (obj.containsKey("sharing_model"))
			sharing_model = CoinUtil.toInt(obj.getString("sharing_model"));
	}

}
