/*
 * Carries home-page works and banners; works can be appended across pages, while banners stays a
 * single list.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class HomeResponse extends ApiResponse {
	public int pageIndex;
	public int total;
	public ArrayList<Works> works;

	public ArrayList<Banner> banners;

	/**
	 * worksList must not be null, because ArrayList.addAll throws NullPointerException on null.
	 */
	public void addWorks(ArrayList<Works> worksList) {
		if (works == null) {
			works = new ArrayList<Works>();
		}
		works.addAll(worksList);
	}

	/**
	 * Counts only works, so banners never extend paging; total 30 with 30 works held gives false.
	 */
	public boolean hasMore() {
		return total > getWorksCount();
	}

	public int getWorksCount() {
		return works != null ? works.size() : 0;
	}

	public int getBannerCount() {
		return banners != null ? banners.size() : 0;
	}

	/**
	 * True only when both lists are null or empty.
	 */
	public boolean isEmpty() {
		return (getWorksCount() <= 0) && (getBannerCount() <= 0);
	}
}
