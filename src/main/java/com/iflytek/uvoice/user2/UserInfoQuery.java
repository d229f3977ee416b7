/*
 * Response that carries user info returned by a query.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.domain.bean.UserInfo;
import com.iflytek.domain.request.ApiResponse;

public class UserInfoQuery extends ApiResponse {
	public UserInfo userInfo;
}
