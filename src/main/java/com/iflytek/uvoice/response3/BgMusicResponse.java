/*
 * Accumulates background music across pages. The add methods create the list on first use and then
 * append to it. hasMore compares the accumulated count with total: for total 25, pages of 10 and
 * 10 give 20 < 25, so another page is due.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class BgMusicResponse extends ApiResponse {
	public int pageIndex;
	public int total;
	public ArrayList<BgMusic> bgMusics;

	public int getBgMusicCount() {
		return bgMusics != null ? bgMusics.size() : 0;
	}

	public void addBgMusic(BgMusic bgMusic) {
		if (bgMusic != null) {
			if (bgMusics == null) {
				bgMusics = new ArrayList<BgMusic>();
			}

			bgMusics.add(bgMusic);
		}
	}

	public void addBgMusics(ArrayList<BgMusic> bgMusicList) {
		// Null or empty input is ignored, so the list stays null rather than becoming empty.
		if (!(bgMusicList == null || bgMusicList.isEmpty())) {
			if (bgMusics == null) {
				bgMusics = new ArrayList<BgMusic>();
			}

			bgMusics.addAll(bgMusicList);
		}
	}

	public boolean hasMore() {
		return getBgMusicCount() < total;
	}
}
