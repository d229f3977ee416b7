/*
 * Response that holds guide and upgrade fields as public members on top of ApiResponse, with no
 * logic of its own.
 */
package com.iflytek.uvoice.config;

import com.iflytek.domain.bean.UpgradeGuide;
import com.iflytek.domain.request.ApiResponse;

public class GuideConfig extends ApiResponse {
	public String title;
	public String content;
	public String buttonText;
	public String imageUrl;
	public int versionCode;
	public int minVersionCode;
	public String packageName;
	public String downloadUrl;

	public UpgradeGuide guide;
	public String url;
	/**
	 * Defaults to 20 * 1000 = 20000 milliseconds unless something assigns another value.
	 */
	public int timeoutMillis = 20 * 1000;

	public String version;
	public String remark;
	public String tip;
}
