package com.iflytek.base;

import com.iflytek.download.core.DownloadManager;

/**
 * Resets the state the base libraries keep for the whole process, when the app starts over from
 * its splash screen: running downloads are cancelled.
 */
public class ResetHelper {

	public static void reset() {
		DownloadManager.getInstance().cancelAll();
	}
}
