/*
 * Opens the recharge record list as this screen's content; the title bar and page hosting come
 * from BaseTitleActivity.
 */
package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RechargeRecordPage, the user's recharge orders.
 */
public class RechargeRecordActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RechargeRecordPage(this, getApplication(), this);
	}
}
