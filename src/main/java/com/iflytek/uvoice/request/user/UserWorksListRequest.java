/*
 * Fetches one page of the user's works via user_works_qry_list. The page position lives in
 * pageIndex and pageSize, which are inherited from PagedRequest. getRequestData adds two flags and
 * then passes the same params to the inherited addPageParams. UserWorksListParser fills a
 * UserWorksList with the reply.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.UserWorksListParser;
import com.iflytek.uvoice.user2.UserWorksList;

/**
 * 查询作品列表信息
 *
 */
public class UserWorksListRequest extends PagedRequest {

	/**
	 * Kept as a String and sent unchanged as need_total_count.
	 */
	private String needTotalCount;//是否需要总数
	
	/**
	 * pageIndex comes before pageSize here, the reverse of RechargeRecommendListRequest.
	 */
	public UserWorksListRequest(NetCallback netCallback, int pageIndex, int pageSize, String needTotalCount) {
		super(netCallback, "user_works_qry_list");

		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.needTotalCount = needTotalCount;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("need_total_count", needTotalCount);
		// Fixed at "1" on every call, unlike need_total_count, which the caller chooses.
		params.addParam("need_data_list", "1");
		addPageParams(params);
		
		return new CommonParamsBuilder().toJsonString(params);
    }

	@Override
	public BaseTask createResponse() {
		return new UserWorksList();
    }
	
	@Override
    public ResultParser<? extends BaseTask> createParser() {
		return new UserWorksListParser();
    }
}
