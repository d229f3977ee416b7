package com.iflytek.uvoice.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.controlview.dialog.BaseDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Tells that a feature needs the full app (guide ids "1001" virtual anchor, "1003" WeChat pay,
 * "1004" recharge discount, "1005" work price). The left button closes the dialog and, when a
 * listener is given, goes on without the upgrade (onContinue); the right one downloads and
 * installs the guided app through AppUpgrader.
 */
public class UpgradeGuideDialog extends BaseDialog implements View.OnClickListener {

    public interface UpgradeGuideListener {
        void onContinue();
    }

    private String message;
    private String cancelText;
    private String updateText;
    private int upgradeType;
    private String upgradeUrl;
    private String source;
    private UpgradeGuideListener listener;

    private View cancelView;
    private View updateView;

    public UpgradeGuideDialog(Context context, String message, String cancelText, String updateText,
            int upgradeType, String upgradeUrl, String source, UpgradeGuideListener listener) {
        super(context);
        this.message = message;
        this.cancelText = cancelText;
        this.updateText = updateText;
        this.upgradeType = upgradeType;
        this.upgradeUrl = upgradeUrl;
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_guide_dialog);
        ((TextView) findViewById(R.id.guide_message)).setText(message);
        cancelView = findViewById(R.id.guide_cancel);
        updateView = findViewById(R.id.guide_update);
        ((TextView) cancelView).setText(cancelText);
        ((TextView) updateView).setText(updateText);
        cancelView.setOnClickListener(this);
        updateView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == cancelView) {
            if (listener != null) {
                listener.onContinue();
            }
        } else if (v == updateView) {
            new AppUpgrader(getContext(), getContext().getApplicationContext(), upgradeType, upgradeUrl, source)
                    .startUpgrade();
        }
    }
}
