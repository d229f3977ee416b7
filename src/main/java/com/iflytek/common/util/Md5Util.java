/*
 * Hashes text to a 32-character lower-case hex MD5 string.
 */
package com.iflytek.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/** Lower-case hex MD5 of the UTF-8 bytes of the text. */
	public static String md5(String text) {
		try {
			// Null text hashes the same as the empty string.
			byte[] d = MessageDigest.getInstance("MD5").digest(
					(text != null ? text : "").getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(32);
			// Masking with 0xff keeps negative bytes positive (0..255), so each byte gives exactly
			// two hex digits.
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
