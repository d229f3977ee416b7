/*
 * Response fields for a type code, a download address, a QR code, a target version and tips.
 */
package com.iflytek.uvoice.config;

import com.iflytek.domain.request.ApiResponse;

public class ServerConfig extends ApiResponse {
	public int type;
	public String downloadUrl;
	public String qrCode;
	public String targetVersion;
	public String tips;
}
