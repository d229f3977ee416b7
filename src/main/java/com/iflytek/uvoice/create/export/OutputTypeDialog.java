/*
 * Asks whether to export audio as a file or as a link and reports 1 or 2 through
 * OutputTypeListener, closing itself first. A help button opens the export help page, and cancel
 * only closes the dialog.
 */
package com.iflytek.uvoice.create.export;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.user.LoginPage;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class OutputTypeDialog extends BaseDialog implements View.OnClickListener {

    private View linkButton;
    private View fileButton;
    private OutputTypeListener listener;
    private View helpButton;
    private View cancelButton;

    public OutputTypeDialog(Context context, OutputTypeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == fileButton) {
            // The dialog closes before notifying, so the listener runs with it already gone.
            dismiss();
            if (listener != null) {
                listener.onTypeSelected(1);
            }
        } else if (v == linkButton) {
            dismiss();
            if (listener != null) {
                listener.onTypeSelected(2);
            }
        } else if (v == helpButton) {
            // Same help page and extras as the help button in OutputPlatformDialog.
            Intent intent = new Intent(getContext(), CommonH5Activity.class);
            intent.putExtra("link_url", LoginPage.buildProtocolUrl(getContext().getString(R.string.help_url_export),getContext()));
            intent.putExtra("title", getContext().getString(R.string.export_help));
            intent.putExtra("right_action", 2);
            intent.putExtra("righttv_text", "反馈");
            getContext().startActivity(intent);
        } else if (v == cancelButton) {
            // Closing without a choice sends nothing to the listener, so no export starts.
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_type_dialog);

        fileButton = findViewById(R.id.output_file);
        linkButton = findViewById(R.id.output_link);
        helpButton = findViewById(R.id.help);
        cancelButton = findViewById(R.id.cancel);

        helpButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        fileButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public interface OutputTypeListener {
        void onTypeSelected(int type);
    }
}
