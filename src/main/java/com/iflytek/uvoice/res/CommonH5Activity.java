/*
 * Shows a web page through CommonH5Fragment. The page title, URL, right-button text and
 * right-button action all come from the intent. readIntentExtras runs before super.onCreate, so
 * createContentFragment and getRightViewType see the values. Action 2 opens another instance of
 * this screen for a contact page with action 3. Action 3 opens the feedback screen for a result,
 * and a RESULT_OK reply shows a toast 200 ms later through message 10.
 */
package com.iflytek.uvoice.res;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.user.LoginPage;
import com.iflytek.uvoice.user.settings.FeedbackActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class CommonH5Activity extends BaseTitleActivity {

    private String title, linkUrl, rightText;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int rightAction;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            linkUrl = intent.getStringExtra("link_url");
            rightText = intent.getStringExtra("righttv_text");
            rightAction = intent.getIntExtra("right_action", 0);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                showToast("反馈成功");
                break;
        }
    }

    @Override
    protected int getRightViewType() {
        // Actions 1, 2 and 3 ask for right view type 2. Any other value, including the default 0,
        // gives type 0.
        return (rightAction == 1 || rightAction == 2
                || rightAction == 3) ? 2 : 0;
    }

    @Override
    protected BaseFragment2 createContentFragment() {
        contentFragment = new CommonH5Fragment(this, UVoiceApplication.getInstance(), this, title, linkUrl);
        return contentFragment;
    }

    @Override
    protected void onRightClick() {

        if (rightAction == 1) {
        } else if (rightAction == 2) {
            GuideConfig baseAppConfig = CacheManager.getAppBaseConfig();
            String url = getString(R.string.contactsus_url);
            // A non-empty version field from the cached base config replaces the URL from the
            // string resource.
            if (baseAppConfig != null && StringUtil.isNotEmpty(baseAppConfig.version)) {
                url = baseAppConfig.version;
            }
            Intent intent = new Intent(this, CommonH5Activity.class);
            intent.putExtra("link_url", LoginPage.buildProtocolUrl(url, this));
            intent.putExtra("title", getString(R.string.settings_contactsus));
            // The page this opens gets action 3, so its right button leads to the feedback screen.
            intent.putExtra("right_action", 3);
            intent.putExtra("righttv_text", "留言");
            startActivityWithAnim(intent);
        } else if (rightAction == 3) {//原生界面
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivityForResultWithAnim(intent, 1, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // Request code 1 matches the feedback launch in onRightClick; other results are
            // ignored.
            handler.sendEmptyMessageDelayed(10, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which creates the content fragment and right view from
        // these fields.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        rightTextView.setText(rightText);
    }
}
