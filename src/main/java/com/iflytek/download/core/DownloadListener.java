package com.iflytek.download.core;

/**
 * Events of one download, all delivered on the main thread. None arrives after the download was
 * cancelled.
 */
public interface DownloadListener {

	void onDownloadStart(DownloadItem item, DownloadResult result);

	/** Only sent once the total size is known, so total is always above 0. */
	void onDownloadProgress(DownloadItem item, long downloaded, long total, DownloadResult result);

	/** The file is complete at its path. */
	void onDownloadComplete(DownloadItem item, DownloadResult result);

	/**
	 * errorCode: the HTTP status when the server refused, -1 when the connection failed, -2 when
	 * the file could not be written.
	 */
	void onDownloadFailed(DownloadItem item, int errorCode, DownloadResult result);
}
