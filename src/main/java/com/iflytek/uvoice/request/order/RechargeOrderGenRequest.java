/*
 * Creates a recharge order from a recharge template, an sn and a pay type through
 * "recharge_order_gen". RechargeOrderResultParser reads the reply into a RechargeOrderQuery.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.RechargeOrderQuery;
import com.iflytek.uvoice.payment.RechargeOrderResultParser;

public class RechargeOrderGenRequest extends BaseRequest {

	/**
	 * Sent under the key "recharge_template_id", not "template_id".
	 */
	public String templateId;
	public String sn;
	public int payType;

	/**
	 * The fields are public, so values assigned after construction but before getRequestData are
	 * the ones sent.
	 */
	public RechargeOrderGenRequest(NetCallback callback, String templateId,String sn,int payType) {
		super(callback, "recharge_order_gen");
		this.templateId = templateId;
		this.sn = sn;
		this.payType = payType;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("recharge_template_id", templateId);
		g_params.addParam("sn", sn);
		// Sent as a string, so a payType of 1 becomes "1".
		g_params.addParam("pay_type", String.valueOf(payType));

		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		return commonParamenter.toJsonString(g_params);
	}

	@Override
	public BaseTask createResponse() {
		return new RechargeOrderQuery();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeOrderResultParser();
	}

}
