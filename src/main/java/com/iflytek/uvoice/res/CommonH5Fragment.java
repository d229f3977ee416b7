/*
 * Sets up the WebView once in createView, with a client that routes each link and a chrome client
 * that drives the progress bar, and loadData then loads the stored url into it. loadData and
 * onKeyDown use the webView field that createView fills, so createView has to run first. release
 * stops and destroys the WebView and clears the field, after which back presses go straight to
 * super.
 */
package com.iflytek.uvoice.res;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * A web page: loads url in a WebView under the given title. http and https links stay in the
 * page; other schemes (weixin://, mqqapi://, ...) go to the app that handles them. Back goes back
 * in the page's history first.
 */
public class CommonH5Fragment extends BaseFragment2 {

	private String title;
	private String url;
	private WebView webView;
	private ProgressBar progressBar;

	public CommonH5Fragment(Context context, Application application, AnimationActivity activity, String title,
			String url) {
		super(context, application, activity);
		this.title = title;
		this.url = url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.common_h5_layout, null);
		webView = (WebView) view.findViewById(R.id.webview);
		progressBar = (ProgressBar) view.findViewById(R.id.h5_progress);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// A null link skips this check and reaches the intent branch, where any exception
				// from parsing or starting is caught.
				if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
					return false;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					activity.startActivity(intent);
				} catch (Exception e) {
					// no app handles this link
				}
				// Returning true cancels the WebView's own load even when no app could take the
				// link.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Reaching 100 hides the bar, and a later value below 100, as on the next
				// navigation, shows it again.
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		return view;
	}

	@Override
	protected void loadData() {
		// A null or empty url leaves the WebView blank.
		if (StringUtil.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public CharSequence getTitle() {
		return title != null ? title : "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down event goes back in history; other back events reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView != null
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void release() {
		super.release();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			// With the field null, onKeyDown no longer touches the destroyed view.
			webView = null;
		}
	}
}
