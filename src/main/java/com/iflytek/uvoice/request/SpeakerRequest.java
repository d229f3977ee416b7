/*
 * Looks up one speaker through the signed "speaker_qry" call, either by speaker number alone or
 * with the qry_matrix_speaker flag added. SpeakerDetailParser fills the reply into
 * UserInfoResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.response.SpeakerDetailParser;
import com.iflytek.uvoice.response3.UserInfoResponse;

public class SpeakerRequest extends SignedRequest {

	/**
	 * isInstituteQuery is sent as the int qry_matrix_speaker exactly as given, with no check of
	 * its range.
	 */
	public SpeakerRequest(NetCallback callback, String speakerNo,
			int isInstituteQuery) {
		super(callback, "speaker_qry", buildMatrixParams(speakerNo, isInstituteQuery));
	}

	/**
	 * Omits qry_matrix_speaker entirely rather than sending a default value.
	 */
	public SpeakerRequest(NetCallback callback, String speakerNo) {
		super(callback, "speaker_qry", buildSpeakerParams(speakerNo));
	}

	/**
	 * Both builders are static because they run inside the super(...) argument list.
	 */
	private static RequestParams buildMatrixParams(String speakerNo,
			int isInstituteQuery) {
		RequestParams params = new RequestParams();
		params.addParam("speaker_no", speakerNo);
		params.addParam("qry_matrix_speaker", isInstituteQuery);
		return params;
	}

	private static RequestParams buildSpeakerParams(String speakerNo) {
		RequestParams params = new RequestParams();
		params.addParam("speaker_no", speakerNo);
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new UserInfoResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SpeakerDetailParser();
	}
}
