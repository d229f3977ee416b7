package com.iflytek.uvoice.user;

import android.os.Bundle;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts MyWorksPage. The title's right button enters select mode ("编辑"), and in select mode
 * deletes the selected works ("删除").
 */
public class MyWorksActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new MyWorksPage(this, getApplication(), this);
	}

	@Override
	protected int getRightViewType() {
		return 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSelectMode(false);
	}

	@Override
	protected void onRightClick() {
		((MyWorksPage) contentFragment).toggleSelectMode();
	}

	/** Shows the right button for the page's mode. */
	public void setSelectMode(boolean selectMode) {
		rightTextView.setText(selectMode ? "删除" : "编辑");
	}
}
