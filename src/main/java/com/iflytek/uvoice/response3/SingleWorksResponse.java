/*
 * Carries one Works in a reply; work stays null until something sets it.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;

public class SingleWorksResponse extends ApiResponse {
	public Works work;
}
