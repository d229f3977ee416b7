package com.iflytek.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.common.util.IoUtil;
import com.iflytek.download.core.task.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP, each on its own background thread. The data is written to the file
 * path plus ".temp" and renamed to the file path when complete. Listener events are delivered on
 * the main thread.
 */
public class DownloadManager {

	static final int ERROR_NETWORK = -1;
	static final int ERROR_FILE = -2;

	private static DownloadManager instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Running downloads by task; a task leaves when it ends or is cancelled. */
	private final Map<DownloadTask, Job> jobs = new ConcurrentHashMap<DownloadTask, Job>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	/**
	 * Starts the download of the task. A task already running is not started twice. The tag is the
	 * caller's own and not used here.
	 */
	public void start(Context context, DownloadTask task, DownloadListener listener, Object tag) {
		if (task == null || jobs.containsKey(task))
			return;
		Job job = new Job(task, listener);
		jobs.put(task, job);
		executor.execute(job);
	}

	/** Stops the download of the task and drops its partial file; its listener hears nothing more. */
	public void cancel(DownloadTask task) {
		if (task == null)
			return;
		Job job = jobs.remove(task);
		if (job != null)
			job.cancelled = true;
	}

	/** Cancels every running download. */
	public void cancelAll() {
		for (DownloadTask task : jobs.keySet())
			cancel(task);
	}

	/** Whether any download is running. */
	public boolean isDownloading() {
		return !jobs.isEmpty();
	}

	private class Job implements Runnable {
		final DownloadTask task;
		final DownloadListener listener;
		final DownloadItem item;
		final DownloadResult result = new DownloadResult();
		volatile boolean cancelled;

		Job(DownloadTask task, DownloadListener listener) {
			this.task = task;
			this.listener = listener;
			this.item = new DownloadItem(task);
		}

		@Override
		public void run() {
			post(EVENT_START, 0, 0, 0);
			File file = new File(task.getFilePath());
			File temp = new File(task.getFilePath() + ".temp");
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			int error = 0;
			try {
				conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					error = code;
				} else {
					long total = conn.getContentLength();
					result.total = total > 0 ? total : -1;
					in = conn.getInputStream();
					File dir = file.getParentFile();
					if (dir != null && !dir.exists())
						dir.mkdirs();
					try {
						out = new FileOutputStream(temp);
					} catch (IOException e) {
						error = ERROR_FILE;
					}
					if (out != null)
						error = copy(in, out);
				}
			} catch (IOException e) {
				error = ERROR_NETWORK;
			} finally {
				IoUtil.close(out);
				IoUtil.close(in);
				if (conn != null)
					conn.disconnect();
			}
			if (cancelled) {
				temp.delete();
				return;
			}
			if (error == 0) {
				if (file.exists())
					file.delete();
				if (!temp.renameTo(file))
					error = ERROR_FILE;
			}
			if (error != 0) {
				temp.delete();
				post(EVENT_FAILED, error, 0, 0);
			} else {
				post(EVENT_COMPLETE, 0, 0, 0);
			}
		}

		/** Returns 0, or an error code; stops early without error when cancelled. */
		private int copy(InputStream in, FileOutputStream out) {
			byte[] buffer = new byte[16 * 1024];
			int lastPercent = -1;
			while (!cancelled) {
				int n;
				try {
					n = in.read(buffer);
				} catch (IOException e) {
					return ERROR_NETWORK;
				}
				if (n < 0)
					break;
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					return ERROR_FILE;
				}
				result.downloaded += n;
				if (result.total > 0) {
					int percent = (int) (result.downloaded * 100 / result.total);
					if (percent != lastPercent) {
						lastPercent = percent;
						post(EVENT_PROGRESS, 0, result.downloaded, result.total);
					}
				}
			}
			return 0;
		}

		private void post(final int event, final int error, final long downloaded, final long total) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (cancelled)
						return;
					if (event == EVENT_COMPLETE || event == EVENT_FAILED)
						jobs.remove(task, Job.this);
					if (listener == null)
						return;
					switch (event) {
					case EVENT_START:
						listener.onDownloadStart(item, result);
						break;
					case EVENT_PROGRESS:
						listener.onDownloadProgress(item, downloaded, total, result);
						break;
					case EVENT_COMPLETE:
						listener.onDownloadComplete(item, result);
						break;
					default:
						listener.onDownloadFailed(item, error, result);
						break;
					}
				}
			});
		}
	}

	private static final int EVENT_START = 0;
	private static final int EVENT_PROGRESS = 1;
	private static final int EVENT_COMPLETE = 2;
	private static final int EVENT_FAILED = 3;
}
