/*
 * One speaker segment of an order, held as public string fields named after their JSON keys, so
 * fastjson writes them out under those names. The no-argument constructor lets a segment be built
 * field by field. The JSONObject constructor reads a segment back from JSON, copying each present
 * key and leaving the others null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 消费订单中的一个发音人段落；生成订单时由fastjson序列化到pay_order_speakers
 */
public class PayOrderSpeaker implements Serializable {
	public String order_name;
	public String speaker_id;
	public String speaker_name;
	public String speaker_poster;
	public String content;
	public String bg_music_id;
	public String speed;
	public String sort;
	public String total_words;

	public PayOrderSpeaker() {
		super();
	}

	public PayOrderSpeaker(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("order_name"))
			order_name = obj.getString("order_name");
		if (obj.containsKey("speaker_id"))
			speaker_id = obj.getString("speaker_id");
		if (obj.containsKey("speaker_name"))
			speaker_name = obj.getString("speaker_name");
		if (obj.containsKey("speaker_poster"))
			speaker_poster = obj.getString("speaker_poster");
		if (obj.containsKey("content"))
			content = obj.getString("content");
		if (obj.containsKey("bg_music_id"))
			bg_music_id = obj.getString("bg_music_id");
		if (obj.containsKey("speed"))
			speed = obj.getString("speed");
		if (obj.containsKey("sort"))
			sort = obj.getString("sort");
		if (obj.containsKey("total_words"))
			total_words = obj.getString("total_words");
	}

}
