/*
 * Reads a music category's id and name from JSON; the no-argument constructor and a null object
 * both leave the two fields null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 背景音乐分类
 */
public class Category implements Serializable {
	public String category_id;
	public String category_name;

	public Category() {
		super();
	}

	public Category(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("category_id"))
			category_id = obj.getString("category_id");
		if (obj.containsKey("category_name"))
			category_name = obj.getString("category_name");
	}

	/**
	 * Returns the raw name, or null when the key was absent.
	 */
	public String getCategory_name() {
		return category_name;
	}

}
