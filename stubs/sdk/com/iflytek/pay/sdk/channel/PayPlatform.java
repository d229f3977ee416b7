/* Stand-in for the pay SDK's channel (the Alipay client), which cannot be had here: it only holds
 * the activity the payment would start from. See PayExecutor for the outcome. */
package com.iflytek.pay.sdk.channel;

import android.app.Activity;

public class PayPlatform {

    private final Activity activity;

    public PayPlatform(Activity activity) {
        this.activity = activity;
    }
}
