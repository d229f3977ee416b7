/*
 * Copies a banner's name, title, text, image address and link from JSON into fields named after
 * their keys; a missing key or a null object leaves the field null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 广告条
 */
public class Banner implements Serializable {
	public String banner_name;
	public String banner_title;
	public String banner_text;
	public String img_url;
	/**
	 * http(s)地址在内置浏览器打开，其它按Uri交给系统
	 */
	public String link_url;

	public Banner(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("banner_name"))
			banner_name = obj.getString("banner_name");
		if (obj.containsKey("banner_title"))
			banner_title = obj.getString("banner_title");
		if (obj.containsKey("banner_text"))
			banner_text = obj.getString("banner_text");
		if (obj.containsKey("img_url"))
			img_url = obj.getString("img_url");
		// The link is kept as given; it is not checked or normalized here.
		if (obj.containsKey("link_url"))
			link_url = obj.getString("link_url");
	}

}
