package com.iflytek.controlview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * A question with an OK and a cancel button. The first text is shown as the title and the second
 * as the message, each only when it is not empty. A null button text falls back to the default
 * "确定"/"取消". OK reports onConfirm; the cancel button, the back key and a tap outside (when
 * cancelable) report onCancel.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private boolean singleButton;
    private int gravity = Gravity.CENTER;
    private ConfirmListener listener;

    private boolean initialized;
    private TextView titleView;
    private TextView messageView;
    private TextView okView;
    private TextView cancelView;
    private View buttonDivider;

    public ConfirmDialog(Context context, String title, String message, boolean cancelable) {
        this(context, title, message, null, null, cancelable);
    }

    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,
            boolean cancelable) {
        super(context);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /** Shows only the OK button. */
    public void setSingleButton() {
        singleButton = true;
        if (initialized) {
            bindViews();
        }
    }

    /** Gravity of the dialog window on the screen. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
    }

    /** Builds the dialog's views; done by show() when not called before. */
    public void init() {
        if (initialized) {
            return;
        }
        setContentView(R.layout.ui_confirm_dialog);
        titleView = (TextView) findViewById(R.id.ui_confirm_title);
        messageView = (TextView) findViewById(R.id.ui_confirm_message);
        okView = (TextView) findViewById(R.id.ui_confirm_ok);
        cancelView = (TextView) findViewById(R.id.ui_confirm_cancel);
        buttonDivider = findViewById(R.id.ui_confirm_divider);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        initialized = true;
        bindViews();
    }

    private void bindViews() {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        okView.setText(okText != null ? okText : getContext().getString(R.string.ui_confirm_ok));
        cancelView.setText(cancelText != null ? cancelText : getContext().getString(R.string.ui_confirm_cancel));
        cancelView.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == okView) {
            listener.onConfirm();
        } else if (v == cancelView) {
            listener.onCancel();
        }
    }
}
