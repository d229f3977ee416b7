/*
 * Adds one public, mutable RechargeOrder field to ApiResponse, matching RechargeOrderQuery field
 * for field.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.domain.request.ApiResponse;

public class RechargeOrderResponse extends ApiResponse {
	public RechargeOrder order;
}
