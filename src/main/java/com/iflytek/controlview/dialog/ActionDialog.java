package com.iflytek.controlview.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * The wait dialog: a spinner with a message. It carries the id its owner gave it, so the owner's
 * OnCancelListener can tell which wait was cancelled. With a timeout set it cancels itself when
 * the time is up.
 */
public class ActionDialog extends BaseDialog {

    /** Told when the dialog's content is tapped, with the dialog id. */
    public interface OnDialogClickListener {
        void onDialogClick(ActionDialog dialog, int which);
    }

    private int dialogId;
    private int timeout = -1;
    private CharSequence message;
    private TextView messageView;
    private OnDialogClickListener clickListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                cancel();
            }
        }
    };

    public ActionDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A wait dialog for the screen, not shown yet: msgRes is the message (-1 = the default). Null
     * while the screen is finishing.
     */
    public static ActionDialog forWait(Activity activity, int msgRes, boolean cancelable, int dialogId) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setDialogId(dialogId);
        if (msgRes > 0) {
            dialog.setMessage(activity.getString(msgRes));
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** Dismisses the dialog if it is showing; null is let be. */
    public static void close(ActionDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_action_dialog);
        messageView = (TextView) findViewById(R.id.ui_action_message);
        if (message != null) {
            messageView.setText(message);
        }
        findViewById(R.id.ui_action_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDialogClick(ActionDialog.this, dialogId);
                }
            }
        });
    }

    public void setDialogId(int id) {
        dialogId = id;
    }

    public int getDialogId() {
        return dialogId;
    }

    /** Milliseconds after showing until the dialog cancels itself; -1 or 0 means never. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(timeoutTask);
    }
}
