package com.iflytek.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** Milliseconds since 1970 in the pattern (SimpleDateFormat), in the local time zone. */
	public static String formatTime(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
