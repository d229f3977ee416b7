/*
 * Response that wraps a list of sharing contents and can be read or extended while the list is
 * still null.
 */
package com.iflytek.uvoice.config;

import com.iflytek.domain.bean.SharingContent;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class SharingList extends ApiResponse {
	public ArrayList<SharingContent> contents;

	public int size() {
		return contents != null ? contents.size() : 0;
	}

	public void add(SharingContent item) {
		// The list stays null until the first add creates it, and size() reports 0 until then.
		if(contents == null) {
			contents = new ArrayList<SharingContent>();
		}
		contents.add(item);
	}
}
