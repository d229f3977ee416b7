package com.iflytek.commonactivity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.controlview.dialog.ActionDialog;

/**
 * A page hosted by a BaseTitleActivity (not an Android Fragment). The host asks it for its view
 * (createView, then loadData), its title, and the result intent, and passes on activity results,
 * keys, pause and destroy.
 */
public abstract class BaseFragment2 implements DialogInterface.OnCancelListener, ActionDialog.OnDialogClickListener {

    protected Context context;
    protected AnimationActivity activity;
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment2.this.handleMessage(msg);
        }
    };

    private View contentView;
    private ActionDialog waitDialog;

    public BaseFragment2(Context context, Application application, AnimationActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** The page's view, created on the first call; the page's data is loaded right after. */
    public View getContentView() {
        if (contentView == null) {
            contentView = createView();
            loadData();
        }
        return contentView;
    }

    protected abstract View createView();

    public abstract CharSequence getTitle();

    /** Loads the page's data once its view exists. */
    protected void loadData() {
    }

    /** Messages sent to handler arrive here. */
    protected void handleMessage(Message msg) {
    }

    /** Called by the host once the page is on screen. */
    public void onShow() {
    }

    /** The result the host sets when it closes; null sets none. */
    public Intent createIntent() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Returns true when the page consumed the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onPause() {
    }

    /** Frees what the page holds; called from onDestroy. */
    public void release() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
        release();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDialogClick(ActionDialog dialog, int which) {
    }

    /** The host shows the page's toasts. */
    public void showToast(int resId) {
        activity.showToast(resId);
    }

    public void showToast(String text) {
        activity.showToast(text);
    }

    /**
     * Shows the wait dialog. msgRes is the message (-1 = the default); cancelling it reaches
     * onCancel with the dialog, whose getDialogId() is dialogId.
     */
    public void showLoading(int msgRes, boolean cancelable, int dialogId) {
        dismissLoading();
        waitDialog = ActionDialog.forWait(activity, msgRes, cancelable, dialogId);
        if (waitDialog != null) {
            waitDialog.setOnCancelListener(this);
            waitDialog.setOnDialogClickListener(this);
            waitDialog.show();
        }
    }

    public void dismissLoading() {
        ActionDialog.close(waitDialog);
        waitDialog = null;
    }
}
