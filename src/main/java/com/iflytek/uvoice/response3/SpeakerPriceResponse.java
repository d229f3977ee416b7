/*
 * Holds speaker prices from a reply without paging, unlike SpeakerPricePagedResponse; the count
 * reads 0 while the list is null.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

/**
 * 发声人价格信息的响应
 *
 */
public class SpeakerPriceResponse extends ApiResponse {
	public ArrayList<SpeakerPrice> speakerPrices;

	public int getSpeakerPriceCount() {
		return speakerPrices != null ? speakerPrices.size() : 0;
	}
}
