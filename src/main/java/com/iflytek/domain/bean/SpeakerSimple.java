/*
 * Holds one speaker of a multi-speaker work as a number, name and image address read from JSON; a
 * null object leaves all three null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 多人作品中的一个发音人
 */
public class SpeakerSimple implements Serializable {
	public String speaker_no;
	public String speaker_name;
	public String img_url;

	public SpeakerSimple(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("speaker_no"))
			speaker_no = obj.getString("speaker_no");
		if (obj.containsKey("speaker_name"))
			speaker_name = obj.getString("speaker_name");
		if (obj.containsKey("img_url"))
			img_url = obj.getString("img_url");
	}

}
