/*
 * Queries user_detail_qry for user details without sending any parameters of its own;
 * UserInfoParser fills a UserInfoCheck with the reply.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.UserInfoParser;
import com.iflytek.uvoice.user2.UserInfoCheck;

/**
 * 获取用户详细信息
 *  
 */
public class UserDetailRequest extends BaseRequest {

	public UserDetailRequest(NetCallback netCallback) {
		super(netCallback, "user_detail_qry");
	}

	@Override
	public String getRequestData() {
		// Null is passed because this call has no parameters of its own to add.
		return new CommonParamsBuilder().toJsonString(null);
	}

	@Override
	public BaseTask createResponse() {
		return new UserInfoCheck();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new UserInfoParser();
	}

}
