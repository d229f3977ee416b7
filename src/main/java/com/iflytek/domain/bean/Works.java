/*
 * A case work read from JSON. The constructor takes its id, display type, category, image
 * addresses, use count and labels, then calls parseCommon for the fields shared with user works.
 * Unlike UserWorks, it keeps separate work and speaker image addresses for the two image getters.
 */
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
	/**
	 * "2"表示以作品图片(方图)展示，其它以发音人头像展示
	 */
	public String works_type;
	public String category_name;
	public String img_url;
	public String speaker_img_url;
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
		if (obj.containsKey("works_type"))
			works_type = obj.getString("works_type");
		if (obj.containsKey("category_name"))
			category_name = obj.getString("category_name");
		if (obj.containsKey("img_url"))
			img_url = obj.getString("img_url");
		if (obj.containsKey("speaker_img_url"))
			speaker_img_url = obj.getString("speaker_img_url");
		if (obj.containsKey("used_times"))
			used_times_int = CoinUtil.toInt(obj.getString("used_times"));
		if (obj.containsKey("labels")) {
			JSONArray array = obj.getJSONArray("labels");
			// A labels key holding null leaves the list null, which labelSize reports as 0; a null
			// element becomes a Label with null text and color.
			if (array != null) {
				labels = new ArrayList<Label>();
				for (int i = 0; i < array.size(); i++) {
					labels.add(new Label(array.getJSONObject(i)));
				}
			}
		}
		parseCommon(obj);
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
	public String getImgUrl() {
		return img_url;
	}

	@Override
	public String getSpeakerImgUrl() {
		return speaker_img_url;
	}

}
