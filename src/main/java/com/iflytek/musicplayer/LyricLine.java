package com.iflytek.musicplayer;

import java.io.Serializable;

/** One line of a text being played, and the position in milliseconds where its audio ends. */
public class LyricLine implements Serializable {

	private static final long serialVersionUID = 1L;

	public String text;
	public int endPosition;
}
