/*
 * Retrieves the recharge template list through "recharge_template_list". It uses PagedRequest's
 * getPagedData for the body, and RechargeTemplateListParser fills a RechargeTemplateList.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.uvoice.model.payment.RechargeTemplateList;
import com.iflytek.uvoice.payment.RechargeTemplateListParser;

public class RechargeTemplateListRequest extends PagedRequest {

	/**
	 * pageIndex and pageSize are not set here, so getPagedData sends whatever values PagedRequest
	 * holds.
	 */
	public RechargeTemplateListRequest(NetCallback callback) {
		super(callback, "recharge_template_list");
	}

	@Override
	public String getRequestData() {
		// The body is the same as for the recharge order list; only the command name and result
		// types differ.
		return getPagedData();
	}

	@Override
	public BaseTask createResponse() {
		return new RechargeTemplateList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeTemplateListParser();
	}

}
