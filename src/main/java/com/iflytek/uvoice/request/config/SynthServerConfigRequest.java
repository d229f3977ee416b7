/*
 * Fetches the synthesis server list for a province through a signed "app_cfg_synth_server"
 * request. SynthServersParser reads the reply into a SynthServerList.
 */
package com.iflytek.uvoice.request.config;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.config.SynthServerList;
import com.iflytek.uvoice.response2.SynthServersParser;

public class SynthServerConfigRequest extends SignedRequest {

	/**
	 * Builds the single "province_name" param. It is static so it can run inside the super(...)
	 * argument list.
	 */
	private static RequestParams buildProvinceParams(String province) {
		RequestParams g_params = new RequestParams();
		g_params.addParam("province_name", province);
		return g_params;
	}
	public SynthServerConfigRequest(NetCallback callback, String province) {
		super(callback, "app_cfg_synth_server", buildProvinceParams(province));
	}

	@Override
	public BaseTask createResponse() {
		return new SynthServerList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SynthServersParser();
	}

}
