/*
 * Response for a payment result that carries one extra message field.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.request.ApiResponse;

public class PayResult extends ApiResponse {
	public String message2;
}
