/*
 * Response that carries a recharge count and exposes it through a getter.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.request.ApiResponse;

public class RechargeCount extends ApiResponse {
	public int count;

	public int getCount() {
		return this.count;
	}
}
