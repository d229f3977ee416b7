package com.iflytek.uvoice.user;

import android.os.Bundle;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts LoginPage; RESULT_OK once logged in. The keyboard opens on the phone field.
 */
public class LoginActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new LoginPage(this, getApplication(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((LoginPage) contentFragment).showKeyboard();
	}
}
