/*
 * Shared state and parsing for both kinds of work: each subclass reads its own keys and then
 * passes the same JSON object to parseCommon, which fills the common fields and builds the
 * text_portions and speaker_group lists. The getters give callers one view of either kind, while
 * getType, getWorksId, getImgUrl and getSpeakerImgUrl are left to each subclass. hasMultiSpeaker
 * and textPortionSize treat a list that was never parsed as empty.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 作品的公共部分：案例作品(Works，类型1)和用户作品(UserWorks，类型2)
 */
public abstract class BaseWorks implements Serializable {
	public String works_name;
	public String works_text;
	public String audio_url;
	public String speaker_no;
	public String speaker_name;
	public int speaker_rate;
	public String bg_music_no;
	public String bg_music_name;
	public String bg_music_audio_url;
	/**
	 * 多人作品的文本段落(JSON键text_portions)
	 */
	public ArrayList<WorksTextPortion> text_portions;
	/**
	 * 多人作品的发音人(JSON键speaker_group)
	 */
	public ArrayList<SpeakerSimple> speaker_group;
	/**
	 * 是否带有作品详情；只有作品编号时(推送)为false
	 */
	public boolean mHasInfo = true;

	/**
	 * 读取两类作品共有的字段，以及text_portions和speaker_group两个数组
	 */
	protected void parseCommon(JSONObject obj) {
		// obj must not be null here; both subclasses return early on null before calling this
		// method.
		if (obj.containsKey("works_name"))
			works_name = obj.getString("works_name");
		if (obj.containsKey("works_text"))
			works_text = obj.getString("works_text");
		if (obj.containsKey("audio_url"))
			audio_url = obj.getString("audio_url");
		if (obj.containsKey("speaker_no"))
			speaker_no = obj.getString("speaker_no");
		if (obj.containsKey("speaker_name"))
			speaker_name = obj.getString("speaker_name");
		// The rate is read as text and converted by CoinUtil.toInt; it stays 0 when the key is
		// absent.
		if (obj.containsKey("speaker_rate"))
			speaker_rate = CoinUtil.toInt(obj.getString("speaker_rate"));
		if (obj.containsKey("bg_music_no"))
			bg_music_no = obj.getString("bg_music_no");
		if (obj.containsKey("bg_music_name"))
			bg_music_name = obj.getString("bg_music_name");
		if (obj.containsKey("bg_music_audio_url"))
			bg_music_audio_url = obj.getString("bg_music_audio_url");
		if (obj.containsKey("text_portions")) {
			JSONArray array = obj.getJSONArray("text_portions");
			// A key holding JSON null leaves the list null rather than empty; an empty array gives
			// an empty list.
			if (array != null) {
				text_portions = new ArrayList<WorksTextPortion>();
				for (int i = 0; i < array.size(); i++) {
					// A null element is passed unchanged to the WorksTextPortion constructor.
					text_portions.add(new WorksTextPortion(array.getJSONObject(i)));
				}
			}
		}
		if (obj.containsKey("speaker_group")) {
			JSONArray array = obj.getJSONArray("speaker_group");
			if (array != null) {
				speaker_group = new ArrayList<SpeakerSimple>();
				for (int i = 0; i < array.size(); i++) {
					// A null element becomes a SpeakerSimple with all fields null, so the list can
					// hold nameless entries.
					speaker_group.add(new SpeakerSimple(array.getJSONObject(i)));
				}
			}
		}
	}

	/**
	 * 1案例作品，2用户作品
	 */
	public abstract int getType();

	public abstract String getWorksId();

	public String getWorksName() {
		return works_name;
	}

	public String getWorksText() {
		return works_text;
	}

	public String getAudioUrl() {
		return audio_url;
	}

	public abstract String getImgUrl();

	public String getSpeakerNo() {
		return speaker_no;
	}

	public String getSpeakerName() {
		return speaker_name;
	}

	public abstract String getSpeakerImgUrl();

	public String getBgMusicNo() {
		return bg_music_no;
	}

	public String getBgMusicName() {
		return bg_music_name;
	}

	public String getBgMusicAudioUrl() {
		return bg_music_audio_url;
	}

	public int getSpeakerRate() {
		return speaker_rate;
	}

	/**
	 * 发音人多于一个时为多人作品
	 */
	public boolean hasMultiSpeaker() {
		// One speaker counts as a single-speaker work: two entries give true, while one entry or a
		// null list give false.
		return speaker_group != null && speaker_group.size() > 1;
	}

	public int textPortionSize() {
		// 0 when the key was missing or held null.
		return text_portions != null ? text_portions.size() : 0;
	}

	public List<WorksTextPortion> getTextPortion() {
		return text_portions;
	}

	public List<SpeakerSimple> getSpeaker_group() {
		return speaker_group;
	}

}
