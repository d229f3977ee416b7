/* Stand-in for the pay SDK's request base (an Alipay order-string wrapper), which cannot be had
 * here: it only carries the pay info the server issued. See PayExecutor for the outcome. */
package com.iflytek.pay.sdk;

public class PayRequest {

    private String payInfo;

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
