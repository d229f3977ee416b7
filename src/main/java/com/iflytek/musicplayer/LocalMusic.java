package com.iflytek.musicplayer;

/** A voice file on the device, with optional background music (a file too, or null). */
public class LocalMusic extends MusicSource {

	final String voicePath;

	public LocalMusic(String voicePath, String bgMusicPath) {
		super(bgMusicPath);
		this.voicePath = voicePath;
	}

	@Override
	boolean sameVoice(MusicSource other) {
		return same(voicePath, ((LocalMusic) other).voicePath);
	}
}
