package com.iflytek.uvoice.request.order;

import com.iflytek.framework.http.BaseParser;
import com.iflytek.framework.http.BaseTask;
import com.iflytek.framework.http.NetCallback;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.uvoice.model.payment.RechargeTemplateList;
import com.iflytek.uvoice.payment.RechargeTemplateListParser;

public class RechargeTemplateListRequest extends PagedRequest {

	/**
	 * pageIndex and pageSize are not set here, so toParamString sends whatever values PagedRequest
	 * holds.
	 */
	public RechargeTemplateListRequest(NetCallback callback) {
		super(callback, "recharge_template_list");
	}

	@Override
	public String getRequestData() {
		return toParamString();
	}

	@Override
	public BaseTask createTask() {
		return new RechargeTemplateList();
	}

	@Override
	public BaseParser<? extends BaseTask> createParser() {
		return new RechargeTemplateListParser();
	}

}
