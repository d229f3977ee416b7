package com.iflytek.download.core;

import com.iflytek.download.core.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/** A started download as the listener sees it: the files it writes. */
public class DownloadItem {

	private final List<DownloadFile> files = new ArrayList<DownloadFile>();

	DownloadItem(DownloadTask task) {
		files.add(new DownloadFile(task.getFilePath()));
	}

	public List<DownloadFile> getFiles() {
		return files;
	}
}
