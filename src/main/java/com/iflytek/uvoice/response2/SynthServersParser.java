/*
 * Parses the synthesis server list into a SynthServerList, wrapping each element of the body's
 * synth_servers array in a SynthServer and collecting them in servers in array order.
 */
package com.iflytek.uvoice.response2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SynthServer;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.config.SynthServerList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 说明：合成服务器列表转换器 <br>
 * 
 */

public class SynthServersParser extends ResponseParser {

	@Override
	public ApiResponse parseJson(String json) throws IOException {
		SynthServerList list = new SynthServerList();
		fillFields(list, json);
		if (StringUtil.isNotEmpty(list.body)) {
			JSONObject jBody = JSONObject.parseObject(list.body);
			if (jBody.containsKey("synth_servers")) {
				JSONArray jList = jBody.getJSONArray("synth_servers");
				// servers is created only for a non-null array, so JSON null leaves it unset while
				// an empty array gives an empty list; a non-object element fails the raw cast with
				// ClassCastException.
				if (jList != null) {
					list.servers = new ArrayList<SynthServer>();
					for (JSONObject jSynthServer : (Iterable<JSONObject>) (Iterable) jList) {
						list.servers.add(new SynthServer(jSynthServer));
					}
				}
			}
		}

		return list;
	}
}
