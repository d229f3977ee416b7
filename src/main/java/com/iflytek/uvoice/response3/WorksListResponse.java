/*
 * Accumulates works across pages. hasMore stays true while total exceeds the held count: total 12
 * with 10 held gives true, and 12 held gives false.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Works;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class WorksListResponse extends ApiResponse {
	public int pageIndex;
	public int total;
	public ArrayList<Works> works;

	public int getWorksCount() {
		return works != null ? works.size() : 0;
	}

	/**
	 * worksList must not be null, because ArrayList.addAll throws NullPointerException on null.
	 */
	public void addWorks(ArrayList<Works> worksList) {
		if (works == null) {
			works = new ArrayList<Works>();
		}
		works.addAll(worksList);
	}

	public boolean hasMore() {
		return total > getWorksCount();
	}
}
