/*
 * Requests a page of works for a program through "works_qry_by_prog", optionally with banners.
 * WorksAndBannersParser reads both into HomeResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.PagedListRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.WorksAndBannersParser;
import com.iflytek.uvoice.response3.HomeResponse;

public class WorksByProgramRequest extends PagedListRequest {
	public WorksByProgramRequest(NetCallback callback, String progNo,
			boolean isNeedBanners, int pageIndex, int pageSize,
			boolean isIncludeTotalCount) {
		super(callback, "works_qry_by_prog", pageIndex, pageSize,
				isIncludeTotalCount, buildParams(progNo, isNeedBanners));
	}
	
	/**
	 * progNo is a String here, while BannersRequest sends prog_no as an int.
	 */
	private static RequestParams buildParams(String progNo, boolean isNeedBanners) {
		RequestParams params = new RequestParams();
		params.addParam("prog_no", progNo);
		// The boolean is sent as a string: true becomes "1" and false becomes "0".
		params.addParam("need_banners", isNeedBanners ? "1" : "0");
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new HomeResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new WorksAndBannersParser();
	}
}
