/*
 * Response that lists synthesis servers and looks up the server URL to use for a given speaker
 * number.
 */
package com.iflytek.uvoice.config;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SynthServer;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class SynthServerList extends ApiResponse {
	public ArrayList<SynthServer> servers;

	public int size() {
		return servers != null ? servers.size() : 0;
	}

	/** 查找支持该发音人的合成服务器地址，找不到时返回第一个服务器地址 */
	public String findServerUrl(String speakerNo) {
		String url = null;
		if (StringUtil.isNotEmpty(speakerNo) && this.size() > 0) {
			for (SynthServer server : servers) {
				if (server.hasSpeakerNo(speakerNo)) {
					url = server.url;
					break;
				}
			}
			// The fallback also applies when the matching server's url is empty; an empty
			// speakerNo or an empty list skips all of this and returns null.
			return StringUtil.isEmpty(url) ? servers.get(0).url : url;
		}
		return url;
	}
}
