/*
 * Submits a synthesis job through "works_synth_add". The constructor stores the synth segments,
 * work type, session id and sample work id, and getRequestData turns them into JSON with the
 * segments as a list. TempWorksParser reads the reply into TextResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.TempWorksParser;
import com.iflytek.uvoice.response3.TextResponse;

import java.util.ArrayList;

public class WorksSynthAddRequest extends BaseRequest {
	/**
	 * The list is stored by reference, so changes the caller makes before getRequestData runs show
	 * up in the request body.
	 */
	private ArrayList<SynthInfo> synthInfos;
	private int worksType;
	private String sessionId;
	private String sampleWorksId;

	public WorksSynthAddRequest(NetCallback callback,
			ArrayList<SynthInfo> synthInfos, int worksType, String sessionId,
			String sampleWorksId) {
		super(callback, "works_synth_add");
		this.synthInfos = synthInfos;
		this.worksType = worksType;
		this.sessionId = sessionId;
		this.sampleWorksId = sampleWorksId;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		params.addParam("works_type", worksType);
		// Always "0" here; no constructor argument changes it.
		params.addParam("is_temp_works", "0");
		params.addParam("session_id", sessionId);
		params.addParam("sample_works_id", sampleWorksId);
		CommonParamsBuilder builder = new CommonParamsBuilder();
		// The segment list is attached under "synth_infos" next to the scalar params.
		return builder.toJsonStringWithList(params, synthInfos, "synth_infos");
	}

	@Override
	public BaseTask createResponse() {
		return new TextResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new TempWorksParser();
	}

}
