/*
 * Holds a label's text and color string read from JSON; absent keys stay null, and the color is
 * not checked.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 标签
 */
public class Label implements Serializable {
	public String text;
	/**
	 * 背景色，"#rgb"或"#rrggbb"
	 */
	public String rgb;

	public Label(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("text"))
			text = obj.getString("text");
		if (obj.containsKey("rgb"))
			rgb = obj.getString("rgb");
	}

}
