/*
 * Shows a download's progress as a bar and a percent text, and passes the cancel and background
 * buttons to a listener rather than closing itself. Settings made before `onCreate` wait in fields
 * and are applied once the views exist. `updateProgress` clamps its input and redraws the bar and
 * text. The back key is handled by the app's own flag, so the platform's cancel stays off.
 */
package com.iflytek.framework.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.controlview.dialog.BaseDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Shows the progress of an upgrade download. The dialog never closes itself: the cancel button
 * and the back key (when cancelable) ask the listener with onCancelRequested, the background
 * button reports onMovedToBackground. A forced upgrade has no background button.
 */
public class ProgressDialog extends BaseDialog implements View.OnClickListener {

    public interface ProgressListener {
        void onCancelRequested();

        void onMovedToBackground();
    }

    private String title;
    private String message;
    private boolean cancelable = true;
    private boolean forceUpgrade;
    private int max = 100;
    private int value;
    private ProgressListener listener;

    private ProgressBar progressBar;
    private TextView percentView;
    private View backgroundView;

    public ProgressDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        // This must call super, because the overridden `setCancelable` only stores a flag. It
        // keeps the system from ever closing the dialog by itself.
        super.setCancelable(false);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /** Whether the back key asks to cancel; the dialog itself is closed only by dismiss. */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** The download cannot be sent to the background. */
    public void setForceUpgrade() {
        forceUpgrade = true;
        // The view is null before `onCreate`, which applies the flag at that point.
        if (backgroundView != null) {
            backgroundView.setVisibility(View.GONE);
        }
    }

    public void updateProgress(int max, int value) {
        // A max of 0 or less falls back to 100, so the percent never divides by zero, and the
        // value is clamped to 0..max. For example, `updateProgress(0, 150)` gives max 100, value
        // 100 and "100%".
        this.max = max > 0 ? max : 100;
        this.value = Math.max(0, Math.min(value, this.max));
        bindProgress();
    }

    private void bindProgress() {
        // The views exist only after `onCreate`, which calls this method again.
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(value);
            // Integer math rounds down: value 1 of max 3 shows "33%".
            percentView.setText(value * 100 / max + "%");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_progress_dialog);
        ((TextView) findViewById(R.id.upgrade_progress_title)).setText(title);
        ((TextView) findViewById(R.id.upgrade_progress_message)).setText(message);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress_bar);
        percentView = (TextView) findViewById(R.id.upgrade_progress_percent);
        backgroundView = findViewById(R.id.upgrade_progress_background);
        backgroundView.setVisibility(forceUpgrade ? View.GONE : View.VISIBLE);
        backgroundView.setOnClickListener(this);
        findViewById(R.id.upgrade_progress_cancel).setOnClickListener(this);
        bindProgress();
    }

    @Override
    protected void onBackKeyPressed() {
        // The back key only asks the listener; the dialog stays open until it is dismissed.
        if (cancelable && listener != null) {
            listener.onCancelRequested();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Cancel is matched by id and background by the stored view.
        if (v.getId() == R.id.upgrade_progress_cancel) {
            listener.onCancelRequested();
        } else if (v == backgroundView) {
            listener.onMovedToBackground();
        }
    }
}
