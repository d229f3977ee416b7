/*
 * Queries categories of a given type under a parent category through the signed "category_qry"
 * call. The parameters are fixed at construction, and CategoryParser turns the reply into
 * CategoryResponse.
 */
package com.iflytek.uvoice.request;

import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.domain.request.SignedRequest;
import com.iflytek.uvoice.response.CategoryParser;
import com.iflytek.uvoice.response3.CategoryResponse;

public class CategoryRequest extends SignedRequest {	
	
	public CategoryRequest(NetCallback callback, String categoryType, String parentCategoryId) {
		super(callback, "category_qry", buildCategoryParams(categoryType,parentCategoryId));
	}

	/**
	 * Static so it can be called inside super(...). Both values are added as given, so a null
	 * parent id reaches addParam unchanged.
	 */
	private static RequestParams buildCategoryParams(String categoryType,
			String parentCategoryId) {
		RequestParams params = new RequestParams();
		params.addParam("category_type", categoryType);
		params.addParam("parent_category_id", parentCategoryId);
		return params;
	}

	@Override
	public BaseTask createResponse() {
		return new CategoryResponse();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new CategoryParser();
	}
}
