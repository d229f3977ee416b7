/*
 * Opens the consumption record list as this screen's content; the title bar and page hosting come
 * from BaseTitleActivity.
 */
package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts ConsumptionRecordPage, the user's paid orders.
 */
public class ConsumptionRecordActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new ConsumptionRecordPage(this, getApplication(), this);
	}
}
