/*
 * Requests one page of a speaker's works through "speaker_works_qry". PagedListRequest receives
 * the paging values, and WorksParser reads the list into WorksListResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.PagedListRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.WorksParser;
import com.iflytek.uvoice.response3.WorksListResponse;

public class SpeakerWorksRequest extends PagedListRequest {
	/**
	 * Argument order is pageIndex, pageSize, then the total-count flag, and then the speaker id.
	 */
	public SpeakerWorksRequest(NetCallback callback, int pageIndex,
			int pageSize, boolean isIncludeTotalCount, String speakerId) {
		super(callback, "speaker_works_qry", pageIndex, pageSize,
				isIncludeTotalCount, buildParams(speakerId));
	};
	
	/**
	 * The speakerId argument is sent under the key speaker_no. The method is static so it can run
	 * inside the super(...) call.
	 */
	private static RequestParams buildParams(String speakerId) {
		RequestParams params = new RequestParams();
		params.addParam("speaker_no", speakerId);
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new WorksListResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new WorksParser();
	}
}
