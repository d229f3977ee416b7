/*
 * Accumulates Speaker items page by page; hasMore stays true while fewer items are held than
 * total, so a total left at 0 makes it false.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.request.ApiResponse;
import com.iflytek.uvoice.speaker.Speaker;

import java.util.ArrayList;

public class ContentListResponse extends ApiResponse {
	public int pageIndex;
	public int total;
	public ArrayList<Speaker> items;

	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * itemList must not be null, because ArrayList.addAll throws NullPointerException on null.
	 */
	public void addItems(ArrayList<Speaker> itemList) {
		if (items == null) {
			items = new ArrayList<Speaker>();
		}
		items.addAll(itemList);
	}

	public boolean hasMore() {
		return getItemCount() < total;
	}
}
