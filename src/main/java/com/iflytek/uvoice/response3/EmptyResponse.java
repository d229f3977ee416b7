package com.iflytek.uvoice.response3;

import com.iflytek.domain.request.ApiResponse;

/**
 * Carries only the fields inherited from ApiResponse.
 */
public class EmptyResponse extends ApiResponse {
	// Nothing is expected in reponse
}
