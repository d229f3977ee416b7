package com.iflytek.domain.config;

/**
 * Where the app's server is and how the app names itself to it.
 * {@link DomainConfig#init} reads {@code baseUrl} from the string resource
 * {@code base_url} unless it was set before.
 */
public class AppConfig {

	/** Ends with "/". */
	public static String baseUrl;
	public static String version = "1.0.0";
	public static String appId = "uvoice";
	public static String channel = "default";
}
