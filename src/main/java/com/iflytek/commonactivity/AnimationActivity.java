package com.iflytek.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.common.util.log.LogUtil;
import com.iflytek.controlview.dialog.ActionDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Base of the app's activities: a main-thread handler that passes messages to handleMessage,
 * toasts, a wait dialog, page timing, and starting activities with enter/exit animations.
 */
public class AnimationActivity extends FragmentActivity {

    private static final String TAG = "AnimationActivity";

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AnimationActivity.this.handleMessage(msg);
        }
    };

    private ActionDialog waitDialog;
    private long pageResumeTime;

    /** Messages sent to handler arrive here. */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }

    public void showToast(String text) {
        if (text != null && text.length() > 0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the wait dialog. msgRes is the message (-1 = the default), dialogId is carried by the
     * dialog so a cancel can be told apart.
     */
    public void showLoading(int msgRes, boolean cancelable, int dialogId) {
        dismissLoading();
        waitDialog = ActionDialog.forWait(this, msgRes, cancelable, dialogId);
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    public void dismissLoading() {
        ActionDialog.close(waitDialog);
        waitDialog = null;
    }

    /** Marks the page as shown, for the page time logged by onPagePause. */
    protected void onPageResume() {
        pageResumeTime = SystemClock.elapsedRealtime();
    }

    /** Logs how long the page was shown since onPageResume. */
    protected void onPagePause() {
        if (pageResumeTime > 0) {
            LogUtil.debug(TAG, getClass().getSimpleName() + " shown "
                    + (SystemClock.elapsedRealtime() - pageResumeTime) + " ms");
            pageResumeTime = 0;
        }
    }

    /** Starts the activity sliding in from the right. */
    public void startActivityWithAnim(Intent intent) {
        startActivityWithAnim(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /** Starts the activity with the given animations; -1 means none for that side. */
    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim == -1 ? 0 : enterAnim, exitAnim == -1 ? 0 : exitAnim);
    }

    /** Starts the activity for a result with the given animations; -1 means none for that side. */
    public void startActivityForResultWithAnim(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(enterAnim == -1 ? 0 : enterAnim, exitAnim == -1 ? 0 : exitAnim);
    }
}
