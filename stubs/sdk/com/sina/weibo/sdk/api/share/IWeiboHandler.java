/* Stand-in for the Sina Weibo share SDK's IWeiboHandler, which cannot be had here: the handler an
 * activity implements to get share results. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
