package com.iflytek.musicplayer;

/**
 * Something the {@link PlayerService} plays. Its listeners tell their own play list from others
 * by comparing it with {@link PlayerService#getCurrentPlayList()}.
 */
public abstract class PlayList {

	/** Whether the item plays the same audio as this one; null never does. */
	public boolean isSameItem(PlayList item) {
		return item == this;
	}
}
