package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts RegisterPage; the page sets the result (RESULT_OK, extra login_success after the automatic login).
 */
public class RegisterActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new RegisterPage(this, getApplication(), this);
	}
}
