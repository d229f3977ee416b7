/*
 * Closes streams quietly: null is ignored, and a failed close is only printed.
 */
package com.iflytek.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

	public static void close(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
