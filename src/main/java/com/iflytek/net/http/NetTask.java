/*
 * Runs an HTTP GET or POST on a cached thread pool shared by all tasks and reports the outcome to
 * the callback on the main thread. start or send queues perform, which connects with 20-second
 * connect and read timeouts, reads the whole reply and hands it to the subclass's parser. The
 * parsed object or a failure code is then posted to the handler. The volatile canceled flag is set
 * by cancel, cleared by send, and checked on the main thread just before any delivery.
 */
package com.iflytek.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request run on a background thread with {@link HttpURLConnection};
 * its result is parsed there and handed to the callback on the main thread.
 */
public abstract class NetTask {

	public static final int GET = 0;
	public static final int POST = 1;

	private static final int TIMEOUT_MILLIS = 20000;
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected final String url;
	protected final NetCallback callback;
	private final String apiName;
	/**
	 * Bound to the main looper at construction, so results and failures run on the main thread
	 * whichever thread created the task.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Written by cancel and send and read by the posted runnables; because send clears it, a
	 * canceled task can be sent again.
	 */
	private volatile boolean canceled;

	public NetTask(String url, NetCallback callback, String apiName) {
		this.url = url;
		this.callback = callback;
		this.apiName = apiName;
	}

	public abstract int getMethod();

	public abstract ResultParser<? extends BaseTask> createParser();

	public abstract BaseTask createResponse();

	public String getApiName() {
		return apiName;
	}

	public String getUrl() {
		return url;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers != null ? headers : new HashMap<String, String>();
	}

	public byte[] getPostBody() {
		return null;
	}

	public String getContentType() {
		return "application/octet-stream";
	}

	public void start(Context context) {
		send(context, 0);
	}

	public void send(Context context, int requestCode) {
		canceled = false;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				perform();
			}
		});
	}

	public void cancel() {
		canceled = true;
		// Removing queued runnables drops a result that was already posted; the flag stops one
		// posted later, since each runnable checks it before delivering.
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isCanceled() {
		return canceled;
	}

	private void perform() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				if (h.getValue() != null)
					conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (getMethod() == POST) {
				byte[] body = getPostBody();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Set after the caller's headers, so it replaces any Content-Type given through
				// setHeaders; a null body is sent as an empty one.
				conn.setRequestProperty("Content-Type", getContentType());
				OutputStream out = conn.getOutputStream();
				out.write(body != null ? body : new byte[0]);
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes such as 204, is reported as a
			// network error without reading the body.
			if (status != HttpURLConnection.HTTP_OK) {
				postFailure(NetCallback.NETWORK_ERROR);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				bos.write(buf, 0, n);
			in.close();
			byte[] raw = bos.toByteArray();
			Map<String, String> replyHeaders = new HashMap<String, String>();
			// Only the first value of each reply header is kept; the null key, which holds the
			// status line, is skipped.
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (h.getKey() != null && !h.getValue().isEmpty())
					replyHeaders.put(h.getKey(), h.getValue().get(0));
			}
			final Object result = createParser().parse(this, status, raw.length, raw, replyHeaders);
			// A parser that returns anything other than a BaseTask, including null, makes the
			// request fail as a network error.
			if (!(result instanceof BaseTask)) {
				postFailure(NetCallback.NETWORK_ERROR);
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!canceled)
						onRawResult(result);
				}
			});
		} catch (SocketTimeoutException e) {
			// A connect or read timeout maps to TIMEOUT; every other exception, such as an unknown
			// host or a malformed URL, maps to NETWORK_ERROR.
			postFailure(NetCallback.TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			postFailure(NetCallback.NETWORK_ERROR);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private void postFailure(final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!canceled)
					deliverFailure(code);
			}
		});
	}

	/** The raw result of the parser; subclasses may look at it first. */
	protected void onRawResult(Object rawResult) {
		deliverResult((BaseTask) rawResult);
	}

	/** Hands a parsed result to the callback. */
	protected void deliverResult(BaseTask result) {
		result.setRequest(this);
		if (callback != null)
			callback.onTaskResult(result, NetCallback.OK);
	}

	private void deliverFailure(int code) {
		// Falls back to a bare BaseTask when createResponse gives null, so the callback never
		// receives a null task.
		BaseTask result = createResponse();
		if (result == null)
			result = new BaseTask();
		result.setRequest(this);
		if (callback != null)
			callback.onTaskResult(result, code);
	}

	/** Reports a network error to the callback, on the main thread. */
	public void notifyFailure() {
		postFailure(NetCallback.NETWORK_ERROR);
	}
}
