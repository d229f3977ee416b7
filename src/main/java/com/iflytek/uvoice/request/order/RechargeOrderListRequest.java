/*
 * Pages through recharge orders through "recharge_order_list". The body comes entirely from
 * PagedRequest's getPagedData, and RechargeOrderListParser fills a RechargeOrderList.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.uvoice.model.payment.RechargeOrderList;
import com.iflytek.uvoice.payment.RechargeOrderListParser;

public class RechargeOrderListRequest extends PagedRequest {

	public RechargeOrderListRequest(NetCallback callback, int pageIndex, int pageSize) {
		super(callback, "recharge_order_list");
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String getRequestData() {
		// Unlike the payment order list, this request adds no extra filter to the paged data.
		return getPagedData();
	}

	@Override
	public BaseTask createResponse() {
		return new RechargeOrderList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeOrderListParser();
	}

}
