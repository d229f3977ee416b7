/* Stand-in for the Sina Weibo share SDK (obfuscated com.sina.weibo.sdk.api.a, the public
 * BaseResponse), which cannot be had here: the result of a share as the Weibo client reports it. */
package com.sina.weibo.sdk.api.a;

public class c {
    /** errCode: 0 ok, 1 cancelled, 2 failed. */
    public int b;
    /** errMsg. */
    public String c;
}
