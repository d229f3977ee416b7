package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RecommendPage: recommend code, QR code and rewards.
 */
public class RecommendFdsActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RecommendPage(this, getApplication(), this);
	}
}
