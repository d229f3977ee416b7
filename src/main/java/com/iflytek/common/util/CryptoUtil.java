package com.iflytek.common.util;

import android.util.Base64;

/**
 * Text-safe form of binary data (Base64, no line breaks).
 */
public class CryptoUtil {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
