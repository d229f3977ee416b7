package com.iflytek.uvoice.config;

import com.iflytek.domain.request.ApiResponse;

public class ServerConfig extends ApiResponse {
	public int type;
	public String name;
	public String host;
	public String path;
	public String token;
}
