package com.iflytek.musicplayer;

/** One audio file or URL. */
public class AudioSource extends PlayList {

	final String path;

	public AudioSource(String path) {
		this.path = path;
	}
}
