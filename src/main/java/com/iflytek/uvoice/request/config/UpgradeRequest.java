/*
 * Checks for an app upgrade with a signed "app_upgrade" request that carries the installed version
 * name. UpgradeInfoParser reads the reply into a ServerConfig.
 */
package com.iflytek.uvoice.request.config;

import com.iflytek.common.app.PackageUtil;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.config.ServerConfig;
import com.iflytek.uvoice.response2.UpgradeInfoParser;

public class UpgradeRequest extends SignedRequest {

	public UpgradeRequest(NetCallback callback) {
		super(callback, "app_upgrade", buildVersionParams());
	}

	/**
	 * Reads the version name of the app's own package through the UVoiceApplication instance. This
	 * happens at construction time, not when the body is sent. It is static because it runs as a
	 * super(...) argument.
	 */
	private static RequestParams buildVersionParams() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("app_version", PackageUtil.getVersionName(UVoiceApplication.getInstance(), UVoiceApplication.getInstance().getPackageName()));
		return g_params;
	}

	@Override
	public BaseTask createResponse() {
		return new ServerConfig();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new UpgradeInfoParser();
	}

}
