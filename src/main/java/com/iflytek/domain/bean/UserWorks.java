/*
 * A user's own work. The constructor reads its id, size, time, speaker image and synthesis status,
 * then passes the same object to parseCommon for the shared fields. synthIng and synthSuccess
 * interpret the status code, getAnchorName joins the names of a multi-speaker group, and
 * speaker_url serves both image getters.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

/**
 * @desc 用户作品
 */
public class UserWorks extends BaseWorks {
	public String id;
	/**
	 * 音频大小(KB)
	 */
	public long audio_size;
	/**
	 * 创建时间(毫秒)
	 */
	public long create_at;
	/**
	 * 发音人头像
	 */
	public String speaker_url;
	/**
	 * 合成状态：2或-1合成中，0失败，1完成
	 */
	public int synth_stauts;

	/**
	 * 本地合成进度(百分比)
	 */
	public int percent;
	/**
	 * 本地删除选择
	 */
	public boolean mSelectDelete;

	public UserWorks(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("id"))
			id = obj.getString("id");
		if (obj.containsKey("audio_size"))
			audio_size = CoinUtil.toLong(obj.getString("audio_size"));
		if (obj.containsKey("create_at"))
			create_at = CoinUtil.toLong(obj.getString("create_at"));
		if (obj.containsKey("speaker_url"))
			speaker_url = obj.getString("speaker_url");
		if (obj.containsKey("synth_stauts"))
			synth_stauts = CoinUtil.toInt(obj.getString("synth_stauts"));
		// Runs only after the null check above, because parseCommon calls obj.containsKey
		// directly.
		parseCommon(obj);
	}

	public boolean synthIng() {
		// An absent status leaves 0, which reads as failed, not in progress.
		return synth_stauts == 2 || synth_stauts == -1;
	}

	public boolean synthSuccess() {
		return synth_stauts == 1;
	}

	/**
	 * 配音主播名；多人作品为各发音人名以"、"连接
	 */
	public String getAnchorName() {
		if (hasMultiSpeaker()) {
			StringBuilder sb = new StringBuilder();
			for (SpeakerSimple speaker : speaker_group) {
				// Null speakers and empty names are skipped, and "、" is added only between names,
				// so ["A", "", "B"] gives "A、B".
				if (speaker != null && StringUtil.isNotEmpty(speaker.speaker_name)) {
					if (sb.length() > 0)
						sb.append("、");
					sb.append(speaker.speaker_name);
				}
			}
			// If no speaker had a name, this falls back to the single speaker_name.
			if (sb.length() > 0)
				return sb.toString();
		}
		return speaker_name;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public String getWorksId() {
		return id;
	}

	@Override
	public String getImgUrl() {
		return speaker_url;
	}

	@Override
	public String getSpeakerImgUrl() {
		return speaker_url;
	}

}
