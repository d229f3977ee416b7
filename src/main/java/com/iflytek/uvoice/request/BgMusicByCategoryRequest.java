/*
 * Requests one page of background music for a category through "bgmusics_qry_by_category". The
 * paging values go to PagedListRequest, the category id goes in a prebuilt RequestParams, and
 * BgMusicParser reads the reply into BgMusicResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.PagedListRequest;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.uvoice.response.BgMusicParser;
import com.iflytek.uvoice.response3.BgMusicResponse;

public class BgMusicByCategoryRequest extends PagedListRequest {
	public BgMusicByCategoryRequest(NetCallback callback, String categoryId,
			int pageIndex, int pageSize, boolean includeTotalCount) {
		super(callback, "bgmusics_qry_by_category", pageIndex, pageSize,
				includeTotalCount, buildParams(categoryId));
	}
	
	/**
	 * Static because it runs inside the super(...) argument list, where no instance method can be
	 * called yet.
	 */
	private static RequestParams buildParams(String categoryId) {
		RequestParams params = new RequestParams();
		params.addParam("category_id", categoryId);
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new BgMusicResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new BgMusicParser();
	}

}
