package com.iflytek.net.http;

/**
 * A POST request to one API of the server.
 */
public abstract class ApiTask extends NetTask {

	public ApiTask(String url, NetCallback callback, String apiName) {
		super(url, callback, apiName);
	}

	@Override
	public int getMethod() {
		return POST;
	}
}
