/*
 * Builds a speaker search body from a text content and a list of speaker ids, always asking for
 * page 0 with a page size of 50. SpeakerPriceParser reads the reply into SpeakerPriceResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.SpeakerPriceParser;
import com.iflytek.uvoice.response3.SpeakerPriceResponse;

import java.util.ArrayList;

public class SpeakerSearchRequest extends BaseRequest {
	private String content;
	private ArrayList<String> speakerIds;
	
	/**
	 * Protected, so only subclasses or classes in this package can create it; it passes null for
	 * both the callback and the request name.
	 */
	protected SpeakerSearchRequest() {
		super(null, null);
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		params.addParam("content", content);
		params.addParam("page_size", "50");
		params.addParam("page_index", "0");
		CommonParamsBuilder builder = new CommonParamsBuilder();
		// The id list goes in as a JSON list under "speaker_ids", next to the scalar params.
		return builder.toJsonStringWithList(params, speakerIds, "speaker_ids");
	}

	@Override
	public BaseTask createResponse() {
		return new SpeakerPriceResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new SpeakerPriceParser();
	}

}
