/*
 * Fetches the program list through the signed "prog_qry" call and parses it with ProgParser into
 * ProgResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.response.ProgParser;
import com.iflytek.uvoice.response3.ProgResponse;

/**
 * 频道列表查询
 *
 */
public class ProgramListRequest extends SignedRequest {

	public ProgramListRequest(NetCallback callback) {
		// Null stands where other SignedRequest subclasses pass a built RequestParams; this query
		// adds no parameters of its own.
		super(callback, "prog_qry", null);
	}

	@Override
	public BaseTask createResponse() {
		return new ProgResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new ProgParser();
	}
}
