package com.iflytek.net.http;

import java.io.Serializable;

/**
 * Result of a {@link NetTask}: the parsed response, or the bare object of
 * {@link NetTask#createResponse()} when the request failed. Results are
 * cached and passed in intents, so the request stays out of the serial form.
 */
public class BaseTask implements Serializable {

	private transient NetTask request;

	public NetTask getRequest() {
		return request;
	}

	void setRequest(NetTask request) {
		this.request = request;
	}
}
