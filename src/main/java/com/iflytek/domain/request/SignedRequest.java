/*
 * Base for requests that carry their data in the URL instead of a POST body. The URL points at
 * "c/" under the base URL and carries the app version. Every request parameter, plus os and
 * channel, goes into one JSON string in the data parameter. The URL is fixed at construction, so
 * later changes to params have no effect.
 */
package com.iflytek.domain.request;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.UrlBuilder;
import com.iflytek.net.http.UrlRequest;
import com.iflytek.domain.config.AppConfig;

import java.util.ArrayList;

public abstract class SignedRequest extends UrlRequest {

	public SignedRequest(NetCallback callback, String path, RequestParams params) {
		super(buildSignedUrl(path, params), callback, path);
	}

	private static String buildSignedUrl(String path, RequestParams params) {
		UrlBuilder builder = new UrlBuilder();
		builder.host(AppConfig.baseUrl + "c/")
				.path(path);
		builder.addParam("version", AppConfig.version);

		JSONObject json = new JSONObject();

		if (params != null) {
			ArrayList<RequestParams.Param> list = params.getParams();
			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i).value;
				json.put(list.get(i).name, value);
			}
		}
		// os and channel are put after the request parameters, so they override parameters with
		// the same names.
		json.put("os", "android");
		json.put("channel", AppConfig.channel);

		builder.addParam("data", json.toJSONString());

		return builder.build();
	}
}
