/*
 * Extends ResponseParser with a helper that copies paging fields from a decoded reply body into a
 * PageInfo.
 */
package com.iflytek.domain.request;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

public class PageInfoParser extends ResponseParser {

	protected void parsePageInfo(PageInfo response, JSONObject bodyObj) {
		// A null body leaves the response's paging fields unchanged.
		if (bodyObj == null)
			return;

		// Each key is optional: an absent key keeps the current value, and values are read as
		// strings and converted through CoinUtil.toInt.
		if (bodyObj.containsKey("page_number")) {
			response.pageNumber = CoinUtil.toInt(bodyObj
					.getString("page_number"));
		}

		if (bodyObj.containsKey("next_page_number")) {
			response.nextPageNumber = CoinUtil.toInt(bodyObj
					.getString("next_page_number"));
		}

		if (bodyObj.containsKey("previous_page_number")) {
			response.previousPageNumber = CoinUtil.toInt(bodyObj
					.getString("previous_page_number"));
		}

		if (bodyObj.containsKey("last_page_number")) {
			response.lastPageNumber = CoinUtil.toInt(bodyObj
					.getString("last_page_number"));
		}
		if (bodyObj.containsKey("page_size")) {
			response.pageSize = CoinUtil.toInt(bodyObj.getString("page_size"));
		}
		if (bodyObj.containsKey("total_count")) {
			response.totalCount = CoinUtil.toInt(bodyObj
					.getString("total_count"));
		}
	}

}
