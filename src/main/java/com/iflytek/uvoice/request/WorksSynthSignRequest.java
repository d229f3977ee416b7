/*
 * Asks for a synthesis signature for a text hash through "works_synth_sign". The hash is the only
 * parameter, and SignResultParser reads the reply into ValidationResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.SignResultParser;
import com.iflytek.uvoice.response3.ValidationResponse;

public class WorksSynthSignRequest extends BaseRequest {
	private String synthTextHashCode;
	
	/**
	 * The caller supplies the hash; it is stored as given and sent under synth_text_hash_code.
	 */
	public WorksSynthSignRequest(NetCallback callback, String hashCode) {
		super(callback, "works_synth_sign");
		this.synthTextHashCode = hashCode;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		// A null hash reaches addParam unchanged; nothing here checks it.
		params.addParam("synth_text_hash_code", synthTextHashCode);
		CommonParamsBuilder builder = new CommonParamsBuilder();
		return builder.toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new ValidationResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SignResultParser();
	}
}
