/*
 * Requests the app's base configuration under the "app_base_config" command and sends only the
 * given app version. The body is built from the stored version when getRequestData is called. A
 * ShopConfigParser reads the reply into a GuideConfig.
 */
package com.iflytek.uvoice.request.config;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.response2.ShopConfigParser;

public class BaseConfigRequest extends BaseRequest {
	/**
	 * Set once in the constructor and sent under the key "app_version".
	 */
	private String version;

	public BaseConfigRequest(NetCallback callback,String version) {
		super(callback, "app_base_config");
		this.version = version;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("app_version", version);
		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new GuideConfig();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new ShopConfigParser();
	}

}
