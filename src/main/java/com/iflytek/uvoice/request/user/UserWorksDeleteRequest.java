/*
 * Deletes one or more works through user_works_delete by sending their ids as a list named
 * works_ids; the reply needs only the generic ApiResponse and ResponseParser.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;

import java.util.List;

/**
 * 删除作品
 * 
 */
public class UserWorksDeleteRequest extends BaseRequest {
	private List<String> worksIds;
	
	public UserWorksDeleteRequest(NetCallback netCallback, List<String> worksIds) {
		super(netCallback, "user_works_delete");

		this.worksIds = worksIds;
	}

	@Override
	public String getRequestData() {
		// There are no scalar params, so null is passed and the ids travel only as the works_ids
		// list. The field holds the caller's list by reference, so any changes made to it before
		// this runs are sent.
		return new CommonParamsBuilder().toJsonStringWithList(null, worksIds, "works_ids");
    }

	@Override
	public BaseTask createResponse() {
		return new ApiResponse();
    }
	
	@Override
    public ResultParser<? extends BaseTask> createParser() {
		return new ResponseParser();
    }
}
