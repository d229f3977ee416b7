package com.iflytek.net.http;

import java.util.Map;

/**
 * Turns the raw reply of a request into its result object.
 */
public interface ResultParser<T extends BaseTask> {

	Object parse(NetTask request, int httpStatus, long length, byte[] rawData,
			Map headers);
}
