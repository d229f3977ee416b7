package com.iflytek.config;

/**
 * Keys the share platforms know the app by.
 */
public class ShareConstants {
	/** App key registered with Sina Weibo. */
	public static final String SINA_APPID = "3418093415";
}
