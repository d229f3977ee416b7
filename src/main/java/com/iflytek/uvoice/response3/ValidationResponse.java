package com.iflytek.uvoice.response3;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;

public class ValidationResponse extends ApiResponse {
	public String primary;
	public String secondary;

	/**
	 * Valid only when both primary and secondary are non-empty. Either one missing makes it
	 * invalid.
	 */
	public boolean isValid() {
		return (StringUtil.isNotEmpty(primary) && StringUtil.isNotEmpty(secondary));
	}
}
