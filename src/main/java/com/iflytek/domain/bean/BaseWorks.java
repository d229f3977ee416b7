package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 作品的公共部分：案例作品(Works，类型1)和用户作品(UserWorks，类型2)
 */
public abstract class BaseWorks implements Serializable {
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
	 * 读取text_portions和speaker_group两个数组
	 */
	protected void parseMultiSpeaker(JSONObject obj) {
		if (obj.containsKey("text_portions")) {
			JSONArray array = obj.getJSONArray("text_portions");
			if (array != null) {
				text_portions = new ArrayList<WorksTextPortion>();
				for (int i = 0; i < array.size(); i++) {
					text_portions.add(new WorksTextPortion(array.getJSONObject(i)));
				}
			}
		}
		if (obj.containsKey("speaker_group")) {
			JSONArray array = obj.getJSONArray("speaker_group");
			if (array != null) {
				speaker_group = new ArrayList<SpeakerSimple>();
				for (int i = 0; i < array.size(); i++) {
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

	public abstract String getWorksName();

	public abstract String getWorksText();

	public abstract String getAudioUrl();

	public abstract String getImgUrl();

	public abstract String getSpeakerNo();

	public abstract String getSpeakerName();

	public abstract String getSpeakerImgUrl();

	public abstract String getBgMusicNo();

	public abstract String getBgMusicName();

	public abstract String getBgMusicAudioUrl();

	public abstract int getSpeakerRate();

	/**
	 * 发音人多于一个时为多人作品
	 */
	public boolean hasMultiSpeaker() {
		return speaker_group != null && speaker_group.size() > 1;
	}

	public int textPortionSize() {
		return text_portions != null ? text_portions.size() : 0;
	}

	public List<WorksTextPortion> getTextPortion() {
		return text_portions;
	}

	public List<SpeakerSimple> getSpeaker_group() {
		return speaker_group;
	}

}
