package com.iflytek.common.util;

import java.util.Locale;

public class NumberFormatUtil {

	/** A count for display: below 10000 as is, above in 万 with one decimal ("1.3万"). */
	public static String formatCount(int count) {
		if (count < 10000)
			return String.valueOf(count);
		String text = String.format(Locale.US, "%.1f", count / 10000.0);
		if (text.endsWith(".0"))
			text = text.substring(0, text.length() - 2);
		return text + "万";
	}

	/** The same for a count sent as text; text that is no number gives "0". */
	public static String formatCount(String count) {
		return formatCount(CoinUtil.toInt(count));
	}
}
