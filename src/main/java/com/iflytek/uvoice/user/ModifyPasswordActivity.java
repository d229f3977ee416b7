package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts ModifyPasswordPage; RESULT_OK once the password is changed.
 */
public class ModifyPasswordActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new ModifyPasswordPage(this, getApplication(), this);
	}
}
