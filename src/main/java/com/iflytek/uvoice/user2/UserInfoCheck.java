/*
 * Response that carries user info and tells whether it describes a signed-in user.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.UserInfo;
import com.iflytek.domain.request.ApiResponse;

public class UserInfoCheck extends ApiResponse {
	public UserInfo userInfo;

	public boolean isLoggedIn() {
		// Logged in means userInfo exists and has a non-empty id.
		return (userInfo != null && StringUtil.isNotEmpty(userInfo.id));
	}
}
