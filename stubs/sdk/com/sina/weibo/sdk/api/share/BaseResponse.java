/* Stand-in for the Sina Weibo share SDK's BaseResponse, which cannot be had here: the result of a
 * share as the Weibo client reports it. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    /** 0 ok, 1 cancelled, 2 failed. */
    public int errCode;
    public String errMsg;
}
