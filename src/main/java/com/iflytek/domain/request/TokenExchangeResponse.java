/*
 * A server response carrying a token and its expiry, both as text.
 */
package com.iflytek.domain.request;

public class TokenExchangeResponse extends ApiResponse {
	public String token;
	public String expire;
}
