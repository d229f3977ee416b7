/*
 * Paged list of recharge recommendations that also carries a count and a price stored in fen.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.RechargeRecommend;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendList extends PageInfo {
	public int count;
	public int priceFen;
	public ArrayList<RechargeRecommend> recommends;

	public void addRecommends(List<RechargeRecommend> items) {
		if (this.recommends == null) {
			this.recommends = new ArrayList<RechargeRecommend>();
		}
		// items must be non-null because addAll is called on it directly.
		this.recommends.addAll(items);
	}

	@Override
	public int getPageCount() {
		return (this.recommends != null ? this.recommends.size() : 0);
	}

	/**
	 * Leaves the fen-to-yuan text conversion to PayOrder.getYuan; 100 fen make one yuan.
	 */
	public String getPriceYuan() {
		return PayOrder.getYuan(priceFen);
	}
}
