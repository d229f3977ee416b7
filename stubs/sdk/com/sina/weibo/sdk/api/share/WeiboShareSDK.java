/* Stand-in for the Sina Weibo share SDK's WeiboShareSDK, which cannot be had here: creates the share
 * API for an app key. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(KEY_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(KEY_ERRCODE, 2);
                response.errMsg = intent.getStringExtra(KEY_ERRMSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
