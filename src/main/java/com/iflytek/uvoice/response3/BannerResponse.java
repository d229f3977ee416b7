/*
 * Holds the banner list from a reply; its count reads 0 while banners is still null.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class BannerResponse extends ApiResponse {
	public ArrayList<Banner> banners;

	public int getBannerCount() {
		return banners != null ? banners.size() : 0;
	}
}
