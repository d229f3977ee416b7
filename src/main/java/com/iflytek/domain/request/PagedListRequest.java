package com.iflytek.domain.request;

import com.iflytek.net.http.NetCallback;

/**
 * A list read a page at a time, sent like {@link SignedRequest} with the page
 * parameters added to the given ones.
 */
public abstract class PagedListRequest extends SignedRequest {

	public int pageIndex;

	public PagedListRequest(NetCallback callback, String path, int pageIndex,
			int pageSize, boolean includeTotalCount, RequestParams params) {
		super(callback, path, addPaging(params, pageIndex, pageSize, includeTotalCount));
		this.pageIndex = pageIndex;
	}

	private static RequestParams addPaging(RequestParams params, int pageIndex,
			int pageSize, boolean includeTotalCount) {
		if (params == null)
			params = new RequestParams();
		params.addParam("page_index", pageIndex);
		params.addParam("page_size", pageSize);
		params.addParam("need_total_count", includeTotalCount ? "1" : "0");
		return params;
	}
}
