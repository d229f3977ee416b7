package com.iflytek.net.http;

/**
 * Receives the result of a {@link NetTask} on the main thread.
 */
public interface NetCallback {

	int OK = 0;
	int NETWORK_ERROR = 1;
	int TIMEOUT = 2;

	/**
	 * @param code 0 a response was parsed, 1 network error, 2 timeout
	 */
	void onTaskResult(BaseTask task, int code);
}
