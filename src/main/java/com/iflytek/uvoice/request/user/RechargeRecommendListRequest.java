/*
 * Builds the recharge_recommend_list call. The constructor stores one page request: size, index,
 * user id and query mode. getRequestData turns those four values into the request string through
 * CommonParamsBuilder. createResponse and createParser supply a RecommendList and the
 * RechargeRecommendListParser that fills it.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.RechargeRecommendListParser;
import com.iflytek.uvoice.user2.RecommendList;

/**
 * 分页获取用户推荐的充值用户列表
 */
public class RechargeRecommendListRequest extends BaseRequest {
	private int pageSize;
	private int pageIndex;
	private String userId;
	/**
	 * No value is checked here; userId and qryMode are sent unchanged under user_id and qry_mode.
	 */
	private int qryMode;
	
	/**
	 * Takes pageSize before pageIndex, the reverse of UserWorksListRequest; since both are int,
	 * passing them swapped still compiles.
	 */
	public RechargeRecommendListRequest(NetCallback netCallback, int pageSize, int pageIndex, String userId, int qryMode) {
		super(netCallback, "recharge_recommend_list");
		
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		this.userId = userId;
		this.qryMode = qryMode;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();
		
		params.addParam("page_size", pageSize);
		params.addParam("page_index", pageIndex);
		params.addParam("user_id", userId);
		params.addParam("qry_mode", qryMode);
		
		return new CommonParamsBuilder().toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new RecommendList();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RechargeRecommendListParser();
	}

}
