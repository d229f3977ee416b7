/* Stand-in for the Sina Weibo share SDK (obfuscated com.sina.weibo.sdk.api.a, the public
 * WeiboShareSDK), which cannot be had here: creates the share API for an app key. */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class m {

    /** createWeiboAPI. */
    public static f a(Context context, String appKey) {
        return new f() {
            @Override
            public boolean a() {
                return true;
            }

            @Override
            public boolean a(Intent intent, e.a_2 handler) {
                if (intent == null || handler == null || !intent.hasExtra(KEY_ERRCODE)) {
                    return false;
                }
                c response = new c();
                response.b = intent.getIntExtra(KEY_ERRCODE, 2);
                response.c = intent.getStringExtra(KEY_ERRMSG);
                handler.a(response);
                return true;
            }
        };
    }
}
