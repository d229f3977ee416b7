/* Stand-in for the share library's initializer (it registers the app with the WeChat, QQ and Weibo
 * SDKs), which cannot be had here: the stand-in ShareHelper (com.iflytek.share) hands shares to
 * the client apps by plain intents, so there is nothing to register. */
package com.iflytek.platform.share;

import android.content.Context;

public class ShareInitializer {

    /** Registers the app with the share platforms; nothing to do for the stand-in. */
    public static void init(Context context) {
    }
}
