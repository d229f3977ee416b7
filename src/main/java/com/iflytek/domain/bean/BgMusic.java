/*
 * A background-music entry read from JSON, with the two fade durations and the fade percentage
 * converted to int through CoinUtil.toInt; any missing key leaves the number 0. The no-argument
 * constructor creates an empty entry, with every field null or 0, for callers to fill in directly.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.io.Serializable;

/**
 * @desc 背景音乐；music_id为"-1"表示无音乐
 */
public class BgMusic implements Serializable {
	public String music_id;
	public String music_name;
	public String audio_url;
	/**
	 * 开头淡出时长(毫秒)
	 */
	public int head_fade_down_duration;
	/**
	 * 结尾淡出时长(毫秒)
	 */
	public int end_fade_down_duration;
	/**
	 * 淡出后的音量百分比
	 */
	public int bgmusic_fade_dest_percent;

	/**
	 * 本地文件路径，不来自服务器
	 */
	public String mFilePath;

	public BgMusic() {
		super();
	}

	public BgMusic(JSONObject obj) {
		if (obj == null)
			return;
		// A null or missing music_id stays null, which differs from the "-1" no-music id.
		if (obj.containsKey("music_id"))
			music_id = obj.getString("music_id");
		if (obj.containsKey("music_name"))
			music_name = obj.getString("music_name");
		if (obj.containsKey("audio_url"))
			audio_url = obj.getString("audio_url");
		if (obj.containsKey("head_fade_down_duration"))
			head_fade_down_duration = CoinUtil.toInt(obj.getString("head_fade_down_duration"));
		if (obj.containsKey("end_fade_down_duration"))
			end_fade_down_duration = CoinUtil.toInt(obj.getString("end_fade_down_duration"));
		if (obj.containsKey("bgmusic_fade_dest_percent"))
			bgmusic_fade_dest_percent = CoinUtil.toInt(obj.getString("bgmusic_fade_dest_percent"));
	}

	public String getMusicId() {
		return music_id;
	}

}
