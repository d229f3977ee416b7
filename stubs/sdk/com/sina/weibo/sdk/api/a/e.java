/* Stand-in for the Sina Weibo share SDK (obfuscated com.sina.weibo.sdk.api.a, the public
 * IWeiboHandler), which cannot be had here: the handler an activity implements to get share
 * results. */
package com.sina.weibo.sdk.api.a;

public interface e {
    /** IWeiboHandler.Response: a(c) is onResponse. */
    interface a_2 {
        void a(c response);
    }
}
