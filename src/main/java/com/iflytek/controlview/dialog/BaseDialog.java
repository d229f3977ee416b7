package com.iflytek.controlview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Base of the app's dialogs: no title, transparent frame, the subclass's layout in the middle.
 */
public class BaseDialog extends Dialog {

    /** Created by attachWebView for dialogs that show a web page. */
    protected WebView webView;

    public BaseDialog(Context context) {
        super(context, R.style.ui_BaseDialog);
    }

    /** The activity becomes the dialog's owner. */
    public BaseDialog(Context context, Activity activity) {
        this(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    @Override
    public void onBackPressed() {
        onBackKeyPressed();
    }

    /**
     * Back key hook. The default cancels the dialog when it is cancelable.
     */
    protected void onBackKeyPressed() {
        super.onBackPressed();
    }

    /**
     * Creates webView and puts it into container, filling it. Links open inside the view.
     */
    protected void attachWebView(RelativeLayout container) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
