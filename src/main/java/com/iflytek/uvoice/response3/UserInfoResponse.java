/*
 * Carries user info typed as Speaker; this is not the user2 UserInfoResponse that UserLoginRequest
 * returns.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.uvoice.speaker.Speaker;

public class UserInfoResponse extends ApiResponse {
	public Speaker userInfo;
}
