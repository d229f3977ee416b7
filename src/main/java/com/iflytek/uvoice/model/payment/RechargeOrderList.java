/*
 * Paged list of recharge orders that adds each page's items to one list.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.RechargeOrder;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;

public class RechargeOrderList extends PageInfo {
	public ArrayList<RechargeOrder> orders;

	public void addOrders(ArrayList<RechargeOrder> items) {
		if (this.orders == null) {
			this.orders = new ArrayList<RechargeOrder>();
		}
		// items must be non-null because addAll is called on it directly; an empty list still
		// causes orders to be created.
		this.orders.addAll(items);
	}

	@Override
	public int getPageCount() {
		return (this.orders != null ? this.orders.size() : 0);
	}
}
