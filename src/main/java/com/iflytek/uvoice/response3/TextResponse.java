/*
 * Carries a single text string from a reply, null until it is set.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.request.ApiResponse;

public class TextResponse extends ApiResponse {
	public String text;
}
