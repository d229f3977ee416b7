/*
 * Requests one page of speakers in a category through "speakers_qry_by_category", sending the
 * matrix flag only for speaker type "1". SpeakerListParser fills ContentListResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.PagedListRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.SpeakerListParser;
import com.iflytek.uvoice.response3.ContentListResponse;

public class SpeakersByCategoryRequest extends PagedListRequest {

	public SpeakersByCategoryRequest(NetCallback callback, String speakerType,
			String categoryId, int isInstituteQuery, int pageIndex,
			int pageSize, boolean isIncludeTotalCount) {
		super(callback, "speakers_qry_by_category", pageIndex, pageSize,
				isIncludeTotalCount, buildParams(speakerType, categoryId, isInstituteQuery));
	}

	/**
	 * Static so it can run inside the super(...) argument list.
	 */
	private static RequestParams buildParams(String speakerType, String categoryId,
			int isInstituteQuery) {
		RequestParams params = new RequestParams();
		params.addParam("speaker_type", speakerType);
		params.addParam("category_id", categoryId);
		// 仅发音人类型为 "1" 时传 qry_matrix_speaker
		if (speakerType.equals("1")) {
			params.addParam("qry_matrix_speaker", isInstituteQuery);
		}
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new ContentListResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SpeakerListParser();
	}

}
