/*
 * Repeats a request built by a subclass until the subclass accepts a response or a retry limit is
 * reached. start resets the counter and sends the first request. Each rejected or unsuccessful
 * response schedules the next attempt through a Handler after intervalMillis, and the handler's
 * message 0 calls createTask again. A transport network error or timeout stops polling at once,
 * and running out of retries is also reported as onTimeout. Subclasses report success from
 * isResultValid, so the base class sends only the error callbacks.
 */
package com.iflytek.uvoice.helper.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;

public abstract class PollingTask implements NetCallback {
    protected Listener listener;
    /**
     * Current request; it is replaced on each attempt and set to null when it completes or is
     * cancelled.
     */
    protected BaseRequest task;
    private int retryCount;
    private Context context;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the task, so retries
     * start on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startTask();
                    break;
            }
        }
    };
    protected int intervalMillis = 2000; //延迟时间 单位是毫秒
    /**
     * With the defaults, scheduleRetry gives up after 20 requests, with 19 waits of 2000 ms
     * between them, about 38 seconds plus request time.
     */
    private int maxRetries = 20;

    public abstract BaseRequest createTask();

    public void setMaxRetries(int maxRetries) {
        // Zero or negative values are ignored, and the previous limit stays.
        if (maxRetries > 0) {
            this.maxRetries = maxRetries;
        }
    }

    public void start(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // Resetting here lets one instance be started again after it has finished.
        retryCount = 0;
        startTask();
    }

    private void startTask() {
        task = createTask();
        task.start(context);
    }

    private void stopTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onTaskResult(BaseTask baseTask, int errorType) {
        // The finished request is released before any callback, so a listener that calls cancel
        // finds no request left to cancel.
        stopTask();
        if (errorType == NETWORK_ERROR) {
            if (listener != null) {
                listener.onNetworkError(this);
            }
        } else if (errorType == TIMEOUT) {
            if (listener != null) {
                listener.onTimeout(this);
            }
        } else {
            ApiResponse response = (ApiResponse) baseTask;
            if (response.isSuccess()) { //网络状态成功
                if (!isResultValid(response)) { //解析结果
                    scheduleRetry();
                }
                //如果isResultValid=true 在方法里触发了Listener.onResult，此处不用做处理了。
            } else {
                scheduleRetry();
            }
        }
    }

    private void scheduleRetry() {
        retryCount++;
        // Example with maxRetries 3: after the first, second and third rejected responses,
        // retryCount becomes 1, 2 and 3. The third reaches the limit and reports onTimeout instead
        // of scheduling another attempt.
        if (retryCount >= maxRetries) {
            if (listener != null) {
                listener.onTimeout(this);
            }
        } else {
            handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    public abstract boolean isResultValid(ApiResponse response);

    public void cancel() {
        stopTask();
        // Removing all messages drops a queued retry, which would otherwise start a new request
        // after cancel.
        handler.removeCallbacksAndMessages(null);
    }

    public interface Listener {

        void onProgress(int second, int timeout);

        void onResult(ApiResponse result, PollingTask task);

        void onNetworkError(PollingTask task);

        void onTimeout(PollingTask task);
    }
}
