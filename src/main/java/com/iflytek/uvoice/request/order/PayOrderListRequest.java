/*
 * Lists payment orders one page at a time through "pay_order_list". It always filters on
 * order_status "1". PayOrderListParser reads the reply into a PayOrderList.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.PayOrderList;
import com.iflytek.uvoice.payment.PayOrderListParser;

public class PayOrderListRequest extends PagedRequest {

	public PayOrderListRequest(NetCallback callback, int pageIndex, int pageSize) {
		super(callback, "pay_order_list");
		// These paging fields are inherited from PagedRequest and are set after the super call.
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		addPageParams(g_params);
		// This filter is fixed, and no constructor argument or field lets a caller choose another
		// status.
		g_params.addParam("order_status", "1");
		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new PayOrderList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new PayOrderListParser();
	}

}
