/*
 * Opens the page for binding a recommender code as this screen's content, hosted under
 * BaseTitleActivity's title bar.
 */
package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RecommendCodeFragment, binding a recommender code.
 */
public class RecommendCodeActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RecommendCodeFragment(this, getApplication(), this);
	}
}
