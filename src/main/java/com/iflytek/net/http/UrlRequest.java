package com.iflytek.net.http;

/**
 * A GET request whose parameters are all in its URL.
 */
public abstract class UrlRequest extends NetTask {

	public UrlRequest(String url, NetCallback callback, String apiName) {
		super(url, callback, apiName);
	}

	@Override
	public int getMethod() {
		return GET;
	}
}
