package com.iflytek.common.util;

/**
 * Number conversions of server values, which come as text; null or garbage gives 0.
 */
public class CoinUtil {

	public static int toInt(String s) {
		return (int) toLong(s);
	}

	public static long toLong(String s) {
		if (s == null)
			return 0;
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(s.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/** Yuan as text ("1.5") to fen (150). */
	public static int toFen(String yuan) {
		if (yuan == null)
			return 0;
		try {
			return new java.math.BigDecimal(yuan.trim()).movePointRight(2).intValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
