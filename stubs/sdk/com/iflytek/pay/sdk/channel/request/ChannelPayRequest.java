/* Stand-in for the pay SDK's channel request (an Alipay order string), which cannot be had here:
 * it carries the pay info the server issued. See PayExecutor for the outcome. */
package com.iflytek.pay.sdk.channel.request;

import com.iflytek.pay.sdk.PayRequest;

public class ChannelPayRequest extends PayRequest {
}
