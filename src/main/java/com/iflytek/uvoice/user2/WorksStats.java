/*
 * Response that carries a works count and a duration value.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.domain.request.ApiResponse;

public class WorksStats extends ApiResponse {
	public int count;
	public int duration;
}
