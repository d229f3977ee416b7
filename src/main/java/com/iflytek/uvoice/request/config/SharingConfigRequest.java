/*
 * Asks for the sharing content configuration of one content type through a signed
 * "app_cfg_sharing" request. A SharingContentsParser reads the reply into a SharingList. The
 * BaseRequest subclasses here build their parameters in getRequestData, but this class hands them
 * to SignedRequest at construction.
 */
package com.iflytek.uvoice.request.config;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.config.SharingList;
import com.iflytek.uvoice.response2.SharingContentsParser;

public class SharingConfigRequest extends SignedRequest {

	public int contentType;

	/**
	 * This method is static because Java allows no instance access before the super(...) call that
	 * needs these params.
	 */
	private static RequestParams buildContentTypeParams(int contentType) {
		RequestParams g_params = new RequestParams();
		g_params.addParam("content_type", contentType);
		return g_params;
	}

	public SharingConfigRequest(NetCallback callback, int contentType) {
		super(callback, "app_cfg_sharing", buildContentTypeParams(contentType));
		this.contentType = contentType;
	}

	@Override
	public BaseTask createResponse() {
		return new SharingList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SharingContentsParser();
	}

}
