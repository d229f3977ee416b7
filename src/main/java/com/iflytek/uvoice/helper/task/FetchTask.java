/*
 * Obtains pay parameters for an order in two stages. fetch stores its arguments and sends a
 * prepayment request; when that response reports success, a ResultPollingTask asks repeatedly for
 * the pay info until it is valid. FetchTask is the callback for both stages: the prepayment result
 * arrives through onTaskResult, and the polling outcome arrives through the PollingTask.Listener
 * methods. Each path ends in a single Listener call, if a listener is set: onSuccess with the
 * WeixinPayRequest, or onFailed with a message from string resources or from the server response.
 * The polling stage reuses the context, order id and pay source saved by fetch.
 */
package com.iflytek.uvoice.helper.task;

import android.content.Context;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;
import com.iflytek.uvoice.request.order.PayOrderPrepaymentRequest;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * 拉去支付信息
 */
public class FetchTask implements NetCallback,
        PollingTask.Listener {

    /**
     * Context from the last fetch, used for string resources and to start the polling stage.
     */
    private Context context;
    private Listener listener;
    /**
     * The prepayment request in flight, or null once it has finished or been cancelled;
     * onTaskResult compares results against it by reference.
     */
    private PayOrderPrepaymentRequest task;
    /**
     * Active polling stage. startFetch replaces it, and each polling outcome or a cancel clears
     * it.
     */
    private ResultPollingTask pollingTask;
    private String orderId;
    private int paySource;


    /**
     * A new request overwrites task without cancelling the earlier one, so only the latest
     * request's result passes the check in onTaskResult.
     */
    private void startRequest(Context context, String orderId, int payType, int paySource) {
        task = new PayOrderPrepaymentRequest(this, orderId, payType, paySource);
        task.start(context);
    }

    private void cancelRequest() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void handleResult(BaseTask baseTask, int errorType) {
        // Clearing task means a late duplicate completion no longer matches the check in
        // onTaskResult.
        cancelRequest();
        // NETWORK_ERROR and TIMEOUT come from NetCallback; any other value is treated as a
        // completed response, and the task is cast to ApiResponse.
        if (errorType == NETWORK_ERROR) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.network_exception_retry_later));
            }
        } else if (errorType == TIMEOUT) {
            if (listener != null) {
                listener.onFailed(context.getString(R.string.network_timeout));
            }
        } else {
            ApiResponse response = (ApiResponse) baseTask;
            // On success the pay parameters are not read from this response; they are polled for,
            // keyed on the stored order id and pay source.
            if (response.isSuccess()) {
                startFetch();
            } else {
                if (listener != null) {
                    listener.onFailed(response.getMessage());
                }
            }
        }
    }

    private void startFetch() {
        // Cancelling first keeps at most one poller alive and removes any delayed retry queued by
        // an older one.
        cancelFetch();
        pollingTask = new ResultPollingTask();
        pollingTask.resultId = orderId;
        pollingTask.resultType = paySource;
        pollingTask.start(context, this);
    }

    private void cancelFetch() {
        if (pollingTask != null) {
            pollingTask.cancel();
            pollingTask = null;
        }
    }

    public void cancel() {
        // Cancels whichever stage is running. A prepayment response that arrives later is dropped
        // by the identity check in onTaskResult.
        cancelRequest();
        cancelFetch();
    }

    /**
     * 执行 拉去支付参数  操作
     *
     * @param listener   回调
     */
    public void fetch(Context context, String orderId, int payType, int paySource, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.orderId = orderId;
        this.paySource = paySource;
        // paySource doubles as the poll's resultType. payType is used only by this first request.
        startRequest(context, orderId, payType, paySource);
    }

    @Override
    public void onTaskResult(BaseTask baseTask, int errorType) {
        // getRequest gives the request that produced this result, which is matched against task by
        // reference.
        if (baseTask.getRequest() == task) {
            handleResult(baseTask, errorType);
        }
    }

    /**
     * Polling progress is not passed on to the caller.
     */
    @Override
    public void onProgress(int second, int timeout) {
    }

    @Override
    public void onResult(ApiResponse result, PollingTask task) {
        // The poller has already released its own request; cancelFetch also drops the reference
        // and clears any queued retry.
        cancelFetch();
        if (listener != null) {
            // The cast depends on ResultPollingTask, whose isResultValid accepts only
            // WeixinPayRequest responses.
            listener.onSuccess((WeixinPayRequest) result);
        }
    }

    @Override
    public void onNetworkError(PollingTask task) {
        cancelFetch();
        if (listener != null) {
            listener.onFailed(context.getString(R.string.network_exception_retry_later));
        }
    }

    @Override
    public void onTimeout(PollingTask task) {
        cancelFetch();
        if (listener != null) {
            listener.onFailed(context.getString(R.string.network_timeout));
        }
    }


    public interface Listener {

        void onSuccess(WeixinPayRequest requset);

        void onFailed(String message);
    }

}
