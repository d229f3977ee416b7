/* Stand-in for the pay SDK's executor (Alipay), which cannot be had here: no pay client can take
 * the payment, so every payment answers FAILED (unpaid), on the main thread, as the SDK's callback
 * would. Only a test's own call may set another outcome for the next payment:
 *   PayExecutor.setNextOutcome(PayOutcome.Status.SUCCESS)  (or CANCEl, FAILED).
 * The outcome is used once; later payments answer FAILED again. A SUCCESS here only says the client
 * reported paid: the order is paid on the server only by the server's own pay notice. */
package com.iflytek.pay.sdk;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.pay.sdk.channel.PayPlatform;

public class PayExecutor<T> {

    public interface RequestFactory {
        PayRequest createRequest();
    }

    public interface Callback<T> {
        void onResult(PayOutcome<T> outcome);
    }

    private static PayOutcome.Status nextOutcome;

    /** Test hook: the outcome of the next payment only. */
    public static void setNextOutcome(PayOutcome.Status status) {
        nextOutcome = status;
    }

    /** The callback's type is its own, as a diamond-created executor (T = Object) is called with a typed one. */
    @SuppressWarnings("unchecked")
    public <R> void execute(PayPlatform platform, RequestFactory factory, final Callback<R> callback) {
        final R request = (R) factory.createRequest();
        final PayOutcome.Status status = nextOutcome != null ? nextOutcome : PayOutcome.Status.FAILED;
        nextOutcome = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(new PayOutcome<R>(status, request));
                }
            }
        });
    }
}
