/*
 * Parses the sharing-text list response into a SharingList, turning each element of the body's
 * sharingContents array into a SharingContent in contents, in array order.
 */
package com.iflytek.uvoice.response2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SharingContent;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.config.SharingList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 说明：分享文字列表转换器 <br>
 * 
 */

public class SharingContentsParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		SharingList list = new SharingList();
		fillFields(list, json);
		if (StringUtil.isNotEmpty(list.body)) {
			JSONObject jBody = JSONObject.parseObject(list.body);
			if (jBody.containsKey("sharingContents")) {
				JSONArray jList = jBody.getJSONArray("sharingContents");
				// contents is created only for a non-null array: JSON null leaves it unset, an
				// empty array gives an empty list, and a non-object element fails the raw cast
				// with ClassCastException.
				if (jList != null) {
					list.contents = new ArrayList<SharingContent>();
					for (JSONObject jSharingContent : (Iterable<JSONObject>) (Iterable) jList) {
						list.contents.add(new SharingContent(jSharingContent));
					}
				}
			}
		}

		return list;
	}
}
