package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RechargeFragment. With extra forconsumption (from paying a work) the page shows no
 * balance and returns RESULT_OK once a recharge is paid.
 */
public class RechargeActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RechargeFragment(this, getApplication(), this, getIntent().getBooleanExtra("forconsumption", false));
	}
}
