/* Stand-in for the WeChat pay helper over the WeChat open SDK, which cannot be had here: no WeChat
 * client can take the payment, so pay() answers as the WeChat pay entry activity would for an
 * unpaid order: it returns 1 (request handed over) and then sends the local broadcast failAction
 * (errCode -1). Only a test's own call may set another outcome for the next payment:
 *   WxPayHelper.setNextOutcome(0)  -> successAction (paid),  -2 -> cancelAction,
 *   WxPayHelper.setNextOutcome(WxPayHelper.NOT_INSTALLED) -> pay() returns 0 (WeChat missing).
 * The outcome is used once; later payments answer unpaid again. */
package com.iflytek.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

public class WxPayHelper {

    /** Outcome for setNextOutcome: pay() reports WeChat as not installed. */
    public static final int NOT_INSTALLED = 1;

    /** Local broadcast actions for errCode 0 (paid), -1 (failed), -2 (cancelled); set by the callers. */
    public static String successAction;
    public static String failAction;
    public static String cancelAction;

    private static int nextOutcome = -1;

    /** Test hook: the outcome of the next pay() only (0, -1, -2 or NOT_INSTALLED). */
    public static void setNextOutcome(int outcome) {
        nextOutcome = outcome;
    }

    /** Returns 0 when WeChat is not installed, 1 when the payment request was handed over. */
    public int pay(Activity activity, String appId, String partnerId, String prepayId, String nonce,
            String timestamp, String packageValue, String sign) {
        int outcome = nextOutcome;
        nextOutcome = -1;
        if (outcome == NOT_INSTALLED) {
            return 0;
        }
        final String action = outcome == 0 ? successAction : outcome == -2 ? cancelAction : failAction;
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    manager.sendBroadcast(new Intent(action));
                }
            }
        });
        return 1;
    }
}
