package com.iflytek.download.core.task;

import java.io.File;

/**
 * One file to download: the URL, and the folder and name it is saved under. While it downloads,
 * the data goes to the same path with ".temp" appended, which is renamed when it is complete.
 */
public class DownloadTask {

	private final String taskId;
	private final String url;
	private final String filePath;

	public DownloadTask(String taskId, String url, String fileName, String dir) {
		this.taskId = taskId;
		this.url = url;
		this.filePath = new File(dir, fileName).getPath();
	}

	public String getTaskId() {
		return taskId;
	}

	public String getUrl() {
		return url;
	}

	/** Where the finished file is. */
	public String getFilePath() {
		return filePath;
	}
}
