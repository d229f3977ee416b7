/*
 * Adds paging fields to ApiResponse. Subclasses report their own page count, and hasNextPage
 * compares the current page with the last.
 */
package com.iflytek.domain.request;

public abstract class PageInfo extends ApiResponse {
	public int pageNumber;
	public int nextPageNumber;
	public int previousPageNumber;
	public int lastPageNumber;
	public int pageSize;
	public int totalCount;

	public void copyPageFrom(PageInfo info) {
		if (info != null) {
			pageNumber = info.pageNumber;
			nextPageNumber = info.nextPageNumber;
			previousPageNumber = info.previousPageNumber;
			lastPageNumber = info.lastPageNumber;
			pageSize = info.pageSize;
			totalCount = info.totalCount;
		}
	}

	public boolean hasNextPage() {
		// For example page 3 of 5 gives true and 5 of 5 false; with both fields still 0 it is
		// false.
		return pageNumber < lastPageNumber;
	}

	public abstract int getPageCount();

}
