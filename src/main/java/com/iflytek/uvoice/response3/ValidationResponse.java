package com.iflytek.uvoice.response3;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;

public class ValidationResponse extends ApiResponse {
	public String signText;
	public String timeStamp;

	/**
	 * Valid only when both signText and timeStamp are non-empty. Either one missing makes it
	 * invalid.
	 */
	public boolean isValid() {
		return (StringUtil.isNotEmpty(signText) && StringUtil.isNotEmpty(timeStamp));
	}
}
