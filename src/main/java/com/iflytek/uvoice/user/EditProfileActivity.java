package com.iflytek.uvoice.user;

import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;

/**
 * Hosts EditProfilePage: the phone and the way to change the password.
 */
public class EditProfileActivity extends BaseTitleActivity {

	@Override
	protected BaseFragment2 createContentFragment() {
		return new EditProfilePage(this, getApplication(), this);
	}
}
