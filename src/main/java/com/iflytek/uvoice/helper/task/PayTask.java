/*
 * Runs a two-step payment. start sends an AlipayNoRequest describing the order while a progress
 * dialog is shown. If the reply succeeds and its message2 is non-empty, that string goes as pay
 * info to the pay SDK through PayExecutor. The SDK's SUCCESS, CANCEl and FAILED outcomes map to
 * the Callback's onSuccess, onCancel and onFailed. A network error, timeout or server failure in
 * the first step maps to onFailed. start stores the activity and callback in the LoadingTask
 * fields.
 */
package com.iflytek.uvoice.helper.task;

import android.app.Activity;

import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.pay.sdk.PayExecutor;
import com.iflytek.pay.sdk.PayOutcome;
import com.iflytek.pay.sdk.PayRequest;
import com.iflytek.pay.sdk.channel.PayPlatform;
import com.iflytek.pay.sdk.channel.request.ChannelPayRequest;
import com.iflytek.uvoice.model.payment.PayResult;
import com.iflytek.uvoice.request.order.AlipayNoRequest;

public class PayTask extends LoadingTask implements NetCallback {

    /**
     * Request in flight; onTaskResult clears it once its result arrives.
     */
    private AlipayNoRequest request;

    private void startPayRequest(final String payInfo) {
        // A new PayExecutor is made for each payment, and its platform wraps the same activity
        // that showed the dialog.
        new PayExecutor<>().execute(new PayPlatform(activity), new PayExecutor.RequestFactory() {

            @Override
            public PayRequest createRequest() {
                return buildRequest();
            }

            // Only the pay info string from the server reply is set on the channel request.
            public ChannelPayRequest buildRequest() {
                ChannelPayRequest payRequest = new ChannelPayRequest();
                payRequest.setPayInfo(payInfo);
                return payRequest;
            }
        }, new PayExecutor.Callback<ChannelPayRequest>() {

            @Override
            public void onResult(PayOutcome<ChannelPayRequest> result) {
                // A status not listed here produces no callback.
                switch (result.getStatus()) {
                    case SUCCESS:
                        if(listener!=null){
                            listener.onSuccess();
                        }
                        break;
                    case CANCEl:
                        if(listener!=null){
                            listener.onCancel();
                        }
                        break;
                    case FAILED:
                        if(listener!=null){
                            listener.onFailed();
                        }
                        break;
                }
            }
        });
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void start(Activity activity, String subject, String body, String outTradeNo, int orderType, String targetId,
            Callback callback) {
        this.activity = activity;
        listener = callback;

        // The argument order differs from start's: outTradeNo is passed first, then subject and body.
        request = new AlipayNoRequest(this, outTradeNo, subject, body, orderType, targetId);
        request.start(activity);
        // Shown after the request is sent; onTaskResult dismisses it on every outcome.
        showDialog();
    }

    @Override
    public void onTaskResult(BaseTask baseTask, int errorType) {
        // The dialog is closed before branching, so it is gone both when the flow fails and when
        // the SDK payment takes over.
        dismissDialog();
        cancelRequest();
        if (errorType == NETWORK_ERROR || errorType == TIMEOUT) {
            if(listener!=null){
                listener.onFailed();
            }
        } else {
            // This local name shadows the request field; it holds the response, which is read for
            // its success flag and message2.
            PayResult request = (PayResult) baseTask;
            // message2 carries the pay info. An empty one is handled like a failure even when the
            // response reports success.
            if (request.isSuccess() && StringUtil.isNotEmpty(request.message2)) {
                startPayRequest(request.message2);
            } else {
                if(listener!=null){
                    listener.onFailed();
                }
            }
        }
    }
}
