/* Stand-in for the Sina Weibo share SDK's IWeiboShareAPI, which cannot be had here: registers the
 * app and reads the share result that the Weibo client sends back in an intent. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    /** Extras of the result intent the Weibo client sends. */
    String KEY_ERRCODE = "_weibo_resp_errcode";
    String KEY_ERRMSG = "_weibo_resp_errstr";

    /** True when registered. */
    boolean registerApp();

    /** Hands the result carried by the intent to the handler; false when the intent carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
