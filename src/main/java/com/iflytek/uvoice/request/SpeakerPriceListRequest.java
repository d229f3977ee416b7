/*
 * Requests one page of prices for a speaker through "speaker_price_list". The constructor stores
 * the id and the inherited page fields, and getRequestData later combines them into JSON;
 * SpeakerPricePageParser reads the reply.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.SpeakerPricePageParser;
import com.iflytek.uvoice.response3.SpeakerPricePagedResponse;

public class SpeakerPriceListRequest extends PagedRequest {

	private String speakerId;

	/**
	 * Takes pageSize before pageIndex, the reverse of the PagedListRequest subclasses, so swapped
	 * arguments compile without complaint.
	 */
	public SpeakerPriceListRequest(NetCallback callback, String speakerId,
			int pageSize, int pageIndex) {
		super(callback, "speaker_price_list");
		this.speakerId = speakerId;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		params.addParam("speaker_id", speakerId);
		// Page values come from the inherited fields set in the constructor and go into the same
		// params as speaker_id.
		addPageParams(params);
		CommonParamsBuilder builder = new CommonParamsBuilder();
		return builder.toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new SpeakerPricePagedResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SpeakerPricePageParser();
	}
}
