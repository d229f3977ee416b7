/*
 * Writes to the Android log; a null message is logged as the text "null".
 */
package com.iflytek.common.util.log;

import android.util.Log;

public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
