/*
 * Shows a progress bar running from 0 to 100 and a cancel button that dismisses the dialog, which
 * lets the owner's dismiss listener react.
 */
package com.iflytek.uvoice.create.export;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.iflytek.controlview.dialog.BaseDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class WaitingDialog extends BaseDialog implements View.OnClickListener {
    private ProgressBar progressBar;
    private View cancelButton;

    public WaitingDialog(Context context) {
        super(context);
    }

    /**
     * Works only after the dialog has been shown, since progressBar is set in onCreate; values are
     * percentages of the maximum of 100.
     */
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_waiting_dialog);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setMax(100);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
    }

}
