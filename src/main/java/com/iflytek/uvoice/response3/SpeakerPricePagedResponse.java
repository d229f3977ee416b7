/*
 * Pairs the paging data of PageInfo with one page of speaker prices.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;

/**
 * 发声人的分页响应
 *
 */
public class SpeakerPricePagedResponse extends PageInfo {
	public ArrayList<SpeakerPrice> speakerPrices;

	/**
	 * Returns the number of entries on this page, or 0 when speakerPrices is null.
	 */
	@Override
	public int getPageCount() {
		return speakerPrices != null ? speakerPrices.size() : 0;
	}
}
