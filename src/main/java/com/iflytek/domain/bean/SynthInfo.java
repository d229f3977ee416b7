/*
 * Input for one synthesis segment, built field by field and written by fastjson under the field
 * names; mBgMusic_path is left out of that output. isSame ignores the names, the speaker image
 * address and the local music path.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @desc 一段合成的输入；创作作品时由fastjson序列化到synth_infos
 */
public class SynthInfo implements Serializable {
	/**
	 * 快速语速，可被服务端配置(synth_fast_rate)修改
	 */
	public static int RATE_500 = 500;
	/**
	 * 慢速语速，可被服务端配置(synth_slow_rate)修改
	 */
	public static int RATE__500 = -500;

	public String speaker_no;
	public String speaker_name;
	public String speaker_img_url;
	public String speaking_text;
	public String speaking_rate;
	public String speaking_volumn;
	public String bgmusic_no;
	public String bgmusic_name;

	/**
	 * 背景音乐本地路径，不发给服务器
	 */
	@JSONField(serialize = false)
	public String mBgMusic_path;

	public SynthInfo() {
		super();
	}

	/**
	 * 发音人、文本、语速、音量和背景音乐都相同时为true
	 */
	public boolean isSame(SynthInfo other) {
		return other != null && equals(speaker_no, other.speaker_no)
				&& equals(speaking_text, other.speaking_text)
				&& equals(speaking_rate, other.speaking_rate)
				&& equals(speaking_volumn, other.speaking_volumn)
				&& equals(bgmusic_no, other.bgmusic_no);
	}

	private static boolean equals(String a, String b) {
		// Null-safe string comparison: two nulls count as equal, while a null and a value do not.
		return a == null ? b == null : a.equals(b);
	}

}
