package com.iflytek.download.core;

/** A file written by a download. */
public class DownloadFile {

	private final String filePath;

	DownloadFile(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
