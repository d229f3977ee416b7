/*
 * Offers the share platforms for a link. Its two platform buttons report 1 or 2 to
 * OutputPlatformListener, a help button opens the export help page, and cancel closes the dialog.
 * Selecting a platform leaves the dialog open, so the owner decides when to close it.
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

public class OutputPlatformDialog extends BaseDialog implements View.OnClickListener {

    private OutputPlatformListener listener;
    private View qqButton;
    private View wxButton;
    private View helpButton;
    private View cancelButton;

    public OutputPlatformDialog(Context context, OutputPlatformListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // cancel() rather than dismiss(), so any cancel listener runs before the dialog
            // closes.
            cancel();
        } else if (v == qqButton) {
            if (listener != null) {
                listener.onPlatformSelected(1);
            }
        } else if (v == helpButton) {
            // Opens CommonH5Activity with a URL built from the help_url_export string, the
            // export_help title, right_action 2 and a button text, which that activity reads as
            // extras.
            Intent intent = new Intent(getContext(), CommonH5Activity.class);
            intent.putExtra("link_url", LoginPage.buildProtocolUrl(getContext().getString(R.string.help_url_export),getContext()));
            intent.putExtra("title", getContext().getString(R.string.export_help));
            intent.putExtra("right_action", 2);
            intent.putExtra("righttv_text", "反馈");
            getContext().startActivity(intent);
        }else if (v == wxButton) {
            if (listener != null) {
                listener.onPlatformSelected(2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_platform_dialog);

        qqButton = findViewById(R.id.output_qq);
        wxButton = findViewById(R.id.output_wx);
        helpButton = findViewById(R.id.help);
        cancelButton = findViewById(R.id.cancel);
        // The second platform button shows only when the support_wxshare string resource is
        // exactly "1".
        if ("1".equals(getContext().getString(R.string.support_wxshare))) {
            wxButton.setVisibility(View.VISIBLE);
        } else {
            wxButton.setVisibility(View.GONE);
        }

        helpButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public interface OutputPlatformListener {
        void onPlatformSelected(int platform);
    }
}
