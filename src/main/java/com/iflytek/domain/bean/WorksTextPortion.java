/*
 * Holds one paragraph of a work's text, filled from a JSON object in which each present key sets
 * one field. It also offers static helpers for the inline markers in the text. filterText removes
 * every "[sd<digits>]" marker and the three fixed "[dd500]", "[dd1000]" and "[dd2000]" markers,
 * while replaceDDToSec turns those three into readable second labels. getDisplayText_content
 * applies the stripping to text_content.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 作品文本的一个段落
 */
public class WorksTextPortion implements Serializable {
	/**
	 * Matches a pause marker such as "[sd300]"; the digits form group 1.
	 */
	public static final String PAUSE_SD_REX = "\\[sd([0-9]+)\\]";
	/**
	 * 段落序号
	 */
	public int portion_index;
	/**
	 * 说话人
	 */
	public String speaker_no;
	/**
	 * 段落文字
	 */
	public String text_content;
	public long audio_duration;

	public String audio_url;

	public WorksTextPortion() {
		super();
	}

	/**
	 * Fields whose key is absent keep their defaults (0 or null); numeric values are read as
	 * strings and converted through CoinUtil.
	 */
	public WorksTextPortion(JSONObject obj) {
		if (obj.containsKey("portion_index"))
			portion_index = CoinUtil.toInt(obj.getString("portion_index"));
		if (obj.containsKey("speaker_no"))
			speaker_no = obj.getString("speaker_no");
		if (obj.containsKey("text_content"))
			text_content = obj.getString("text_content");
		if (obj.containsKey("audio_url"))
			audio_url = obj.getString("audio_url");
		if (obj.containsKey("audio_duration"))
			audio_duration = CoinUtil.toLong(obj.getString("audio_duration"));
	}

	public static String filterText(String content) {

		// For example "a[sd20]b[dd1000]c" becomes "abc", while another dd value such as "[dd300]"
		// is left in place.
		return filterText(content, PAUSE_SD_REX).replace("[dd500]", "")
				.replace("[dd1000]", "").replace("[dd2000]", "");

	}

	public static String filterText(String content, String rex) {
		// The pattern is compiled on every call, so rex must be a valid regex or Pattern.compile
		// throws.
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(content);
		String dest = m.replaceAll("");
		return dest;
	}

	public static String replaceDDToSec(String src) {
		return src.replace("[dd500]", "[0.5秒]").replace("[dd1000]", "[1秒]")
				.replace("[dd2000]", "[2秒]");

	}

	public String getDisplayText_content() {
		// Text that StringUtil.isEmpty accepts is returned unchanged instead of being filtered.
		if (StringUtil.isEmpty(text_content)) {
			return text_content;
		} else {
			return filterText(text_content);
		}
	}

	public int textLength() {

		// A null text counts as length 0, and markers count toward the length.
		return text_content != null ? text_content.length() : 0;

	}

}
