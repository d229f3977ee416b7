/*
 * Base for requests that send page_size and page_index. getPagedData puts the two public fields
 * into a JSON body with the common fields through CommonParamsBuilder.
 */
package com.iflytek.domain.request;

import com.iflytek.net.http.NetCallback;

/**
 * 带分页逻辑的接口请求基类。
 */
public abstract class PagedRequest extends BaseRequest {

	public PagedRequest(NetCallback callback, String path) {
		super(callback, path);
	}

	public int pageSize;
	public int pageIndex;

	public String getPagedData() {
		RequestParams params = new RequestParams();
		addPageParams(params);
		return new CommonParamsBuilder().toJsonString(params);
	}

	public void addPageParams(RequestParams params) {
		if (params != null) {
			// Both ints are stored as decimal strings; for example pageIndex 2 becomes "2".
			params.addParam("page_size", pageSize);
			params.addParam("page_index", pageIndex);
		}
	}
}
