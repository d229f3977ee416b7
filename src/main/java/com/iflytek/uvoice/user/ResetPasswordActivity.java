package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts ResetPasswordPage; RESULT_OK once the password is reset.
 */
public class ResetPasswordActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new ResetPasswordPage(this, getApplication(), this);
	}
}
