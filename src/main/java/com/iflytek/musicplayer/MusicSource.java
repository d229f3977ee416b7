package com.iflytek.musicplayer;

/**
 * A voice with optional background music mixed in at playback. The music starts at full volume,
 * fades down to the given percent over the head time while nothing is said yet, keeps that volume
 * under the voice, and fades out over the end time after the voice.
 */
public abstract class MusicSource extends PlayList {

	final String bgMusicPath;
	int headFadeDown;
	int endFadeDown;
	int fadeDestPercent = 100;

	MusicSource(String bgMusicPath) {
		this.bgMusicPath = bgMusicPath;
	}

	/** Times in milliseconds; the percent is the music's volume under the voice. */
	public void setFadeParams(int headFadeDown, int endFadeDown, int fadeDestPercent) {
		this.headFadeDown = Math.max(0, headFadeDown);
		this.endFadeDown = Math.max(0, endFadeDown);
		this.fadeDestPercent = Math.max(0, Math.min(100, fadeDestPercent));
	}

	@Override
	public boolean isSameItem(PlayList item) {
		if (item == this)
			return true;
		if (item == null || item.getClass() != getClass())
			return false;
		MusicSource other = (MusicSource) item;
		return same(bgMusicPath, other.bgMusicPath) && sameVoice(other);
	}

	/** Whether the other source, of the same class, has the same voice. */
	abstract boolean sameVoice(MusicSource other);

	static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
