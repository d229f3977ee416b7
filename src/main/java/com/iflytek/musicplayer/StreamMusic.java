package com.iflytek.musicplayer;

import com.iflytek.uvoice.helper.SynthCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio synthesized by the synth server while it plays, one request per lyric line. The player
 * fetches the lines in order and starts as soon as the first has arrived; the synth callback says
 * what to synthesize and where to keep the whole audio once it has arrived.
 */
public class StreamMusic extends MusicSource {

	final String serverUrl;
	private ArrayList<LyricLine> lyrics;
	private SynthCallback synthCallback;

	public StreamMusic(String serverUrl, String bgMusicPath) {
		super(bgMusicPath);
		this.serverUrl = serverUrl;
	}

	public void setLyrics(ArrayList<LyricLine> lyrics) {
		this.lyrics = lyrics;
	}

	public void setSynthCallback(SynthCallback synthCallback) {
		this.synthCallback = synthCallback;
	}

	SynthCallback getSynthCallback() {
		return synthCallback;
	}

	/**
	 * The texts to synthesize in order: the lyric lines, at most the callback's segment count of
	 * them; without lines, the whole text of the callback as one.
	 */
	List<String> getSegmentTexts() {
		List<String> texts = new ArrayList<String>();
		int limit = synthCallback != null && synthCallback.getSegmentCount() > 0 ? synthCallback.getSegmentCount()
				: Integer.MAX_VALUE;
		if (lyrics != null) {
			for (int i = 0; i < lyrics.size() && i < limit; i++) {
				LyricLine line = lyrics.get(i);
				texts.add(line != null && line.text != null ? line.text : "");
			}
		}
		if (texts.isEmpty() && synthCallback != null && synthCallback.getText() != null)
			texts.add(synthCallback.getText());
		return texts;
	}

	/** The request for the audio of one text. */
	String getRequestUrl(String text) {
		if (synthCallback != null)
			return synthCallback.getRequestUrl(serverUrl, text);
		try {
			return serverUrl + (serverUrl.indexOf('?') >= 0 ? "&" : "?") + "text=" + URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	boolean sameVoice(MusicSource other) {
		StreamMusic stream = (StreamMusic) other;
		if (!same(serverUrl, stream.serverUrl))
			return false;
		if (synthCallback == null || stream.synthCallback == null)
			return synthCallback == stream.synthCallback;
		return synthCallback.isSameSynth(stream.synthCallback);
	}
}
