/*
 * Joins host, path and query exactly as given, with no separator added between host and path; only
 * the parameter values are URL-encoded.
 */
package com.iflytek.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a URL from a host, a path and query parameters (values URL-encoded).
 */
public class UrlBuilder {

	private String host = "";
	private String path = "";
	private final StringBuilder query = new StringBuilder();

	public UrlBuilder host(String host) {
		this.host = host != null ? host : "";
		return this;
	}

	public UrlBuilder path(String path) {
		this.path = path != null ? path : "";
		return this;
	}

	public UrlBuilder addParam(String name, String value) {
		// The first parameter starts the query with '?', later ones with '&'; a null value becomes
		// empty, so addParam("q", "a b") then addParam("n", null) yields "?q=a+b&n=".
		query.append(query.length() == 0 ? '?' : '&').append(name).append('=');
		try {
			query.append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public String build() {
		return host + path + query;
	}
}
