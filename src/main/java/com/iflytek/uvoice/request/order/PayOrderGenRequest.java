/*
 * Creates a payment order for a work. The constructor takes the identifying values, and the public
 * fields can still be changed afterwards. getRequestData reads all the fields, plus the speaker
 * list, when it builds the body. PayOrderDetailParser reads the reply into a PayOrderDetail.
 */
package com.iflytek.uvoice.request.order;

import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.payment.PayOrderDetailParser;

import java.util.ArrayList;

public class PayOrderGenRequest extends BaseRequest {

	public String orderName;
	public String worksId;
	public int worksType;
	/**
	 * Defaults to 1. Like sourceType (2) and payType (0 unless assigned), it is not a constructor
	 * argument.
	 */
	public int genType = 1;
	public int payType;
	public String sn;
	public int sourceType = 2;
	public ArrayList<PayOrderSpeaker> speakers;

	public PayOrderGenRequest(NetCallback callback, String orderName, String worksId, String sn, int worksType, ArrayList<PayOrderSpeaker> speakers) {
		super(callback, "pay_order_gen");
		this.orderName = orderName;
		this.worksId = worksId;
		this.sn = sn;
		this.worksType = worksType;
		this.speakers = speakers;
	}

	@Override
	public String getRequestData() {
		RequestParams g_params = new RequestParams();
		g_params.addParam("order_name", orderName);
		g_params.addParam("works_id", worksId);
		// Numeric fields are sent as strings, so a worksType of 3 becomes "3".
		g_params.addParam("works_type", String.valueOf(worksType));
		g_params.addParam("gen_type", String.valueOf(genType));
		g_params.addParam("pay_type", String.valueOf(payType));
		g_params.addParam("sn", sn);
		g_params.addParam("source_type", String.valueOf(sourceType));

		CommonParamsBuilder commonParamenter = new CommonParamsBuilder();
		// Adds the speakers to the body as a list under "pay_order_speakers", next to the flat
		// params.
		return commonParamenter.toJsonStringWithList(g_params, speakers, "pay_order_speakers");
	}

	@Override
	public BaseTask createResponse() {
		return new PayOrderDetail();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new PayOrderDetailParser();
	}

}
