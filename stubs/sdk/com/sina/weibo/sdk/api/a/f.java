/* Stand-in for the Sina Weibo share SDK (obfuscated com.sina.weibo.sdk.api.a, the public
 * IWeiboShareAPI), which cannot be had here: registers the app and reads the share result that
 * the Weibo client sends back in an intent. */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface f {
    /** Extras of the result intent the Weibo client sends. */
    String KEY_ERRCODE = "_weibo_resp_errcode";
    String KEY_ERRMSG = "_weibo_resp_errstr";

    /** registerApp: true when registered. */
    boolean a();

    /** handleWeiboResponse: hands the result carried by the intent to the handler; false when the
     * intent carries none. */
    boolean a(Intent intent, e.a_2 handler);
}
