package com.iflytek.common.util;

public class UrlUtil {

	/**
	 * The last path segment of the URL without query or fragment, e.g. "a.mp3" for
	 * "http://h/x/a.mp3?t=1". Null gives "".
	 */
	public static String getFileName(String url) {
		if (url == null)
			return "";
		String path = url;
		int cut = path.indexOf('#');
		if (cut >= 0)
			path = path.substring(0, cut);
		cut = path.indexOf('?');
		if (cut >= 0)
			path = path.substring(0, cut);
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
