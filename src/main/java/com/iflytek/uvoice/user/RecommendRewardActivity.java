package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RecommendRewardPage. Closing it returns RESULT_OK with the page's extra result once the rewards are loaded, and no result before.
 */
public class RecommendRewardActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RecommendRewardPage(this, getApplication(), this);
	}
}
