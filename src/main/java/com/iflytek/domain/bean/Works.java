package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.util.ArrayList;

/**
 * @desc 案例作品
 */
public class Works extends BaseWorks {
	public String works_id;
	public String works_name;
	/**
	 * "2"表示以作品图片(方图)展示，其它以发音人头像展示
	 */
	public String works_type;
	public String category_name;
	public String works_text;
	public String audio_url;
	public String img_url;
	public String speaker_no;
	public String speaker_name;
	public String speaker_img_url;
	public int speaker_rate;
	public String bg_music_no;
	public String bg_music_name;
	public String bg_music_audio_url;
	/**
	 * 采用次数(JSON键used_times)
	 */
	public int used_times_int;
	public ArrayList<Label> labels;

	public Works() {
		super();
	}

	public Works(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("works_id"))
			works_id = obj.getString("works_id");
		if (obj.containsKey("works_name"))
			works_name = obj.getString("works_name");
		if (obj.containsKey("works_type"))
			works_type = obj.getString("works_type");
		if (obj.containsKey("category_name"))
			category_name = obj.getString("category_name");
		if (obj.containsKey("works_text"))
			works_text = obj.getString("works_text");
		if (obj.containsKey("audio_url"))
			audio_url = obj.getString("audio_url");
		if (obj.containsKey("img_url"))
			img_url = obj.getString("img_url");
		if (obj.containsKey("speaker_no"))
			speaker_no = obj.getString("speaker_no");
		if (obj.containsKey("speaker_name"))
			speaker_name = obj.getString("speaker_name");
		if (obj.containsKey("speaker_img_url"))
			speaker_img_url = obj.getString("speaker_img_url");
		if (obj.containsKey("speaker_rate"))
			speaker_rate = CoinUtil.toInt(obj.getString("speaker_rate"));
		if (obj.containsKey("bg_music_no"))
			bg_music_no = obj.getString("bg_music_no");
		if (obj.containsKey("bg_music_name"))
			bg_music_name = obj.getString("bg_music_name");
		if (obj.containsKey("bg_music_audio_url"))
			bg_music_audio_url = obj.getString("bg_music_audio_url");
		if (obj.containsKey("used_times"))
			used_times_int = CoinUtil.toInt(obj.getString("used_times"));
		if (obj.containsKey("labels")) {
			JSONArray array = obj.getJSONArray("labels");
			if (array != null) {
				labels = new ArrayList<Label>();
				for (int i = 0; i < array.size(); i++) {
					labels.add(new Label(array.getJSONObject(i)));
				}
			}
		}
		parseMultiSpeaker(obj);
	}

	public int labelSize() {
		return labels != null ? labels.size() : 0;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getWorksId() {
		return works_id;
	}

	@Override
	public String getWorksName() {
		return works_name;
	}

	@Override
	public String getWorksText() {
		return works_text;
	}

	@Override
	public String getAudioUrl() {
		return audio_url;
	}

	@Override
	public String getImgUrl() {
		return img_url;
	}

	@Override
	public String getSpeakerNo() {
		return speaker_no;
	}

	@Override
	public String getSpeakerName() {
		return speaker_name;
	}

	@Override
	public String getSpeakerImgUrl() {
		return speaker_img_url;
	}

	@Override
	public String getBgMusicNo() {
		return bg_music_no;
	}

	@Override
	public String getBgMusicName() {
		return bg_music_name;
	}

	@Override
	public String getBgMusicAudioUrl() {
		return bg_music_audio_url;
	}

	@Override
	public int getSpeakerRate() {
		return speaker_rate;
	}

}
