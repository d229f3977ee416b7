/*
 * A synthesis server address with the speaker numbers it lists, read from JSON; hasSpeakerNo tells
 * whether a given number is in that list.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @desc 合成服务器及其支持的发音人
 */
public class SynthServer implements Serializable {
	public String url;
	/**
	 * 支持的发音人编号
	 */
	public ArrayList<String> speakers;

	public SynthServer(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("url"))
			url = obj.getString("url");
		if (obj.containsKey("speakers")) {
			JSONArray array = obj.getJSONArray("speakers");
			if (array != null) {
				speakers = new ArrayList<String>();
				for (int i = 0; i < array.size(); i++) {
					// getString turns each element into text, so numeric ids match string lookups.
					speakers.add(array.getString(i));
				}
			}
		}
	}

	public boolean hasSpeakerNo(String speakerNo) {
		// Returns false instead of throwing when the list was never parsed or the number is null.
		return speakers != null && speakerNo != null && speakers.contains(speakerNo);
	}

}
