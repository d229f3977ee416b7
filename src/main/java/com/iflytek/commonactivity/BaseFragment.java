package com.iflytek.commonactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.common.util.log.LogUtil;
import com.iflytek.controlview.dialog.ActionDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Base of the app's support fragments. Its view comes from createView; loadData runs once, the
 * first time the fragment is visible to the user with its view made, and onUserVisibleChanged
 * follows the pager's visibility hint. Also: a main-thread handler, toasts, a wait dialog whose
 * cancel reaches onCancel, and animated activity starts.
 */
public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {

    private static final String TAG = "BaseFragment";

    /** Told when a fragment is created and destroyed. */
    public interface FragmentCallback {
        void onFragmentCreate(BaseFragment fragment);

        void onFragmentDestroy(BaseFragment fragment);
    }

    protected Activity activity;
    protected Context context;
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    private FragmentCallback fragmentCallback;
    private ActionDialog waitDialog;
    private boolean viewCreated;
    private boolean dataLoaded;
    private boolean userVisible;
    private long pageStartTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fragmentCallback != null) {
            fragmentCallback.onFragmentCreate(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        onUserVisibleChanged(visible);
        if (visible && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
    }

    /** Loads the fragment's data; called once, when it is first shown. */
    protected void loadData() {
    }

    /** Marks the data as loaded, so loadData is not called for it. */
    protected void afterInitData() {
        dataLoaded = true;
    }

    /** The fragment became visible or hidden to the user. */
    protected void onUserVisibleChanged(boolean visibleToUser) {
    }

    /** Marks the page as shown, for the page time logged by onPageEnd. */
    protected void onPageStart() {
        pageStartTime = SystemClock.elapsedRealtime();
    }

    /** Logs how long the page was shown since onPageStart. */
    protected void onPageEnd() {
        if (pageStartTime > 0) {
            LogUtil.debug(TAG, getClass().getSimpleName() + " shown "
                    + (SystemClock.elapsedRealtime() - pageStartTime) + " ms");
            pageStartTime = 0;
        }
    }

    /** Messages sent to handler arrive here. */
    protected void handleMessage(Message msg) {
    }

    /** Keys the host passes on; returns true when consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Click on the host's title right button. */
    public void onRightButtonClick() {
    }

    public void setFragmentCallback(FragmentCallback callback) {
        fragmentCallback = callback;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        userVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
        if (fragmentCallback != null) {
            fragmentCallback.onFragmentDestroy(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public void showToast(int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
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
            waitDialog.show();
        }
    }

    public void dismissLoading() {
        ActionDialog.close(waitDialog);
        waitDialog = null;
    }

    /** Starts the activity sliding in from the right. */
    public void startActivityWithAnim(Intent intent) {
        startActivityWithAnim(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /** Starts the activity with the given animations; -1 means none for that side. */
    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        if (activity != null) {
            activity.overridePendingTransition(enterAnim == -1 ? 0 : enterAnim, exitAnim == -1 ? 0 : exitAnim);
        }
    }

    /** Starts the activity for a result delivered to this fragment's onActivityResult. */
    public void startActivityForResultWithAnim(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        if (activity != null) {
            activity.overridePendingTransition(enterAnim == -1 ? 0 : enterAnim, exitAnim == -1 ? 0 : exitAnim);
        }
    }
}
