/*
 * Holds a category list that grows through addCategories and is read by index.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Category;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class CategoryResponse extends ApiResponse {
	 public ArrayList<Category> categories;

	public int getCategoryCount() {
		return categories != null ? categories.size() : 0;
	}

	/**
	 * Out-of-range indices and a null list both yield null instead of throwing; with three
	 * categories, getCategory(3) and getCategory(-1) return null.
	 */
	public Category getCategory(int index) {
		return ((categories != null) && (index >= 0 && index < categories.size())) ? categories.get(index) : null;
	}

	/**
	 * A non-null empty list still creates categories, so it becomes empty rather than null.
	 */
	public void addCategories(ArrayList<Category> categoryList) {
		if (categoryList != null) {
			if (categories == null) {
				categories = new ArrayList<Category>();
			}

			categories.addAll(categoryList);
		}
	}
}
