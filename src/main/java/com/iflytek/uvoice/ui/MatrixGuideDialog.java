/*
 * Dialog that shows a web page as a guide, with a cancel button and an update button. Update
 * starts an AppUpgrader download and closes the dialog. Cancel, the cancel button or the back key,
 * exits the app for guide type 1 and only closes the dialog otherwise. The upgrader is built in
 * onCreate, so both button paths depend on onCreate having run.
 */
package com.iflytek.uvoice.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.res.Analytics;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class MatrixGuideDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private RelativeLayout container;

	private View cancelView;
	private View updateView;

	private String url;
	private int guideType;
	private String upgradeUrl;
	private AppUpgrader upgrader;

	public MatrixGuideDialog(Context context, Activity activity, String url, int guideType, String upgradeUrl) {
		super(context, activity);
		this.context = context;
		if (StringUtil.isNotEmpty(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				this.url = "http://" + url;
			} else {
				this.url = url;
			}
		}
		this.guideType = guideType;
		this.upgradeUrl = upgradeUrl;
	}

	/**
	 * Logs the cancel event first. For guide type 1 it exits through the upgrader without
	 * dismissing the dialog.
	 */
	private void onCancel() {
		Analytics.onEvent(this.context, "matrix_guide_homepage_cancel");
		if (this.guideType == 1) {
			this.upgrader.exitApp();
		} else {
			this.dismiss();
		}
	}

	@Override
	protected void onBackKeyPressed() {
		// Runs the base handling first, then the same cancel path as the cancel button.
		super.onBackKeyPressed();
		this.onCancel();
	}

	@Override
	public void onClick(View v) {
		if (v == this.cancelView) {
			this.onCancel();
		} else if (v == this.updateView) {
			Analytics.onEvent(this.context, "matrix_guide_homepage");
			this.upgrader.startUpgrade();
			this.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dlg_homepage_matrix_guide);

		this.container = (RelativeLayout) this.findViewById(R.id.rl_container);
		this.attachWebView(this.container);

		this.webView.loadUrl(this.url);

		this.cancelView = this.findViewById(R.id.tv_cancel);
		this.updateView = this.findViewById(R.id.tv_update);

		// The guide type doubles as the upgrade type, and abandoning a forced download logs the
		// same event name as the cancel button.
		this.upgrader = new AppUpgrader(this.context, this.context.getApplicationContext(), guideType, upgradeUrl,
				"matrix_guide_homepage_cancel");

		this.cancelView.setOnClickListener(this);
		this.updateView.setOnClickListener(this);
	}
}
