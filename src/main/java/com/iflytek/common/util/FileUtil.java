package com.iflytek.common.util;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the file, or the folder with everything in it. A missing path or null counts as
	 * deleted.
	 */
	public static boolean deleteFile(String path) {
		if (path == null)
			return true;
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (!file.exists())
			return true;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children)
					delete(child);
			}
		}
		return file.delete();
	}
}
