/*
 * Payment order detail response that holds the order, its speakers and its discounts. Counts treat
 * null lists as empty, speakers are read with a bounds check, and three getters each fetch the
 * discount for one source number.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.PayDiscount;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class PayOrderDetail extends ApiResponse {

	public PayOrder order;
	public ArrayList<PayOrderSpeaker> speakers;
	public ArrayList<PayDiscount> discounts;

	/**
	 * Scans the discounts in order and returns the first whose discount_source equals source;
	 * returns null when none matches or the list is null or empty.
	 */
	private PayDiscount findDiscount(int source) {
		if (this.discountCount() > 0) {
			for (PayDiscount d : discounts) {
				if (source == d.discount_source) {
					return d;
				}
			}
		}
		return null;
	}

	public int speakerCount() {
		return speakers != null ? speakers.size() : 0;
	}

	public PayOrderSpeaker getSpeaker(int index) {
		// A negative or out-of-range index returns null instead of throwing.
		if (speakerCount() > 0 && index >= 0 && index < speakerCount()) {
			return speakers.get(index);
		}
		return null;
	}

	public int discountCount() {
		return discounts != null ? discounts.size() : 0;
	}

	public PayDiscount getDiscountSource1() {
		return this.findDiscount(1);
	}

	public PayDiscount getDiscountSource2() {
		return this.findDiscount(2);
	}

	public PayDiscount getDiscountSource3() {
		return this.findDiscount(3);
	}
}
