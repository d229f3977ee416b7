/*
 * Looks up a single work by id through user_works_qry_single, sending only works_id;
 * SynthProgressParser parses the reply into a WorksDetail.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.SynthProgressParser;
import com.iflytek.uvoice.user2.WorksDetail;

/**
 * 查询单条作品
 *
 */
public class UserWorksQrySingleRequest extends BaseRequest {

	private String worksId;
	
	/**
	 * worksId is not checked, so a null id is handed to addParam as is.
	 */
	public UserWorksQrySingleRequest(NetCallback netCallback, String worksId) {
		super(netCallback, "user_works_qry_single");

		this.worksId = worksId;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("works_id", worksId);
		
		return new CommonParamsBuilder().toJsonString(params);
    }

	@Override
	public BaseTask createResponse() {
		return new WorksDetail();
    }
	
	@Override
    public ResultParser<? extends BaseTask> createParser() {
		return new SynthProgressParser();
    }
}
