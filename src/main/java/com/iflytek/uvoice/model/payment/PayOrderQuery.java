/*
 * Response that carries a single payment order returned by a query.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.request.ApiResponse;

public class PayOrderQuery extends ApiResponse {
	public PayOrder order;
}
