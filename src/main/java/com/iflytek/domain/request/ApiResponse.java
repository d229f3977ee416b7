/*
 * Carries the envelope fields of a server reply. Status "0" means success and "40003" marks an
 * expired token, which BaseRequest uses to refresh the token and resend.
 */
package com.iflytek.domain.request;

import com.iflytek.net.http.BaseTask;

public class ApiResponse extends BaseTask {
	public String status;
	public String message;
	public String salt;

	public String body;

	public void copyFrom(ApiResponse u) {
		if (u != null) {
			status = u.status;
			message = u.message;
			salt = u.salt;
			body = u.body;
		}
	}

	public boolean isSuccess() {
		return "0".equals(status);
	}

	public boolean isTokenExpired() {
		return "40003".equals(status);
	}

	public String getMessage() {
		return this.message;
	}

}
