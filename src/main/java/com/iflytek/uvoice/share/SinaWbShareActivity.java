/*
 * Registers with the Weibo SDK using the app id and hands the launching intent, or any later one,
 * to the SDK. It turns the SDK callback's error code into a local broadcast tagged as coming from
 * Sina.
 */
package com.iflytek.uvoice.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.config.ShareConstants;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Relay activity: it forwards the result received in onResponse as a local broadcast and then finishes.
 */
public class SinaWbShareActivity extends Activity implements IWeiboHandler.Response{
    private IWeiboShareAPI shareApi = null;

    @Override
    public void onResponse(BaseResponse response) {
        Intent mIntent = new Intent();
        // Codes 0, 1 and 2 map to the "sharewx" success, cancel and error actions, and the
        // KEY_SHARE_ID extra tells receivers the result came from Sina; any other code sends the
        // intent with no action.
        switch (response.errCode){
            case 1:
                mIntent.setAction("sharewxcancel");
                break;
            case 2:
                mIntent.setAction("sharewxerror");
                break;
            case 0:
                mIntent.setAction("sharewxsuccess");
                break;
            default:
                break;
        }

        mIntent.putExtra("KEY_SHARE_ID", "sina_weibo");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = WeiboShareSDK.createWeiboAPI(SinaWbShareActivity.this, ShareConstants.SINA_APPID);
        shareApi.registerApp();
        shareApi.handleWeiboResponse(getIntent(), SinaWbShareActivity.this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to this running instance is handed to the SDK the same way as the
        // first one.
        shareApi.handleWeiboResponse(intent, SinaWbShareActivity.this);
    }
}
