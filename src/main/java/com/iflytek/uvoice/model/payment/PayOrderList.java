/*
 * Paged list of payment orders that adds each loaded page's items to one growing list.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;

public class PayOrderList extends PageInfo {
	public ArrayList<PayOrder> orders;

	public void addOrders(ArrayList<PayOrder> items) {
		// Null or empty pages are ignored, so orders stays null until a non-empty page arrives.
		if (items != null && !items.isEmpty()) {
			if (this.orders == null) {
				this.orders = new ArrayList<PayOrder>();
			}
			this.orders.addAll(items);
		}
	}

	@Override
	public int getPageCount() {
		return (this.orders != null ? this.orders.size() : 0);
	}
}
