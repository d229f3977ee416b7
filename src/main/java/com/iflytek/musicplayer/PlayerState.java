package com.iflytek.musicplayer;

/**
 * States of the player. They are broadcast by name in the extra "playstate" of
 * "com.iflytek.somusicbeta.playstatechanged".
 */
public final class PlayerState {

	private PlayerState() {
	}

	public enum PlayStatus {
		/** Nothing loaded; the current play list is null. */
		IDLE,
		/** A play list was given and its audio is being fetched. */
		OPENING,
		/** The audio is being prepared for playback. */
		PREPARE,
		PLAYING,
		PAUSED
	}
}
