/*
 * Paged list of user works that adds each page's items and checks for more pages against
 * totalCount2.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;

public class UserWorksList extends PageInfo {
	public int totalCount2;
	public ArrayList<UserWorks> works;

	public void addWorks(ArrayList<UserWorks> items) {
		if (items != null && !items.isEmpty()) {
			if (this.works == null) {
				this.works = new ArrayList<UserWorks>();
			}
			this.works.addAll(items);
		}
	}

	@Override
	public boolean hasNextPage() {
		// More pages exist while fewer works are held than totalCount2. For example, 20 held of 45
		// gives true and 45 of 45 gives false.
		return getPageCount() < totalCount2;
	}

	@Override
	public int getPageCount() {
		return (this.works != null ? this.works.size() : 0);
	}
}
