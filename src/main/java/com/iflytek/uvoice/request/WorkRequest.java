/*
 * Fetches one work by id through the signed "works_qry" call, with WorksDetailParser filling
 * SingleWorksResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.response.WorksDetailParser;
import com.iflytek.uvoice.response3.SingleWorksResponse;

public class WorkRequest extends SignedRequest{
	/**
	 * The parameters are fixed here; nothing else is stored on the instance.
	 */
	public WorkRequest(NetCallback callback, String worksId) {
		super(callback, "works_qry", buildParams(worksId));
	}

	/**
	 * Static because it is evaluated in the super(...) call; the id is sent under works_id as
	 * given.
	 */
	private static RequestParams buildParams(String worksId) {
		RequestParams params = new RequestParams();
        params.addParam("works_id", worksId);
		return params;
	}
	
	@Override
	public BaseTask createResponse() {
		return new SingleWorksResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new WorksDetailParser();
	}
}
