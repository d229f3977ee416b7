// Stand-in for the app's server (which cannot be had): renders the short WAV files the stub
// serves for synthesis, works audio and background music. No speech renderer is rebuilt.
package com.iflytek.stubserver;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Quiet mono 16-bit PCM tones whose length follows the text length and the speed. */
public final class Wav {
	public static final int RATE = 16000;

	private Wav() {
	}

	/**
	 * Milliseconds for a text: about 100 ms per character, changed by speed, plus its pauses
	 * ([dd1000] is 1 s); 0.2 s to 5 s.
	 */
	public static int durationMs(String text, String speed) {
		int chars = text == null ? 0 : text.replaceAll("\\[[a-z]+[0-9]+\\]", "").trim().length();
		double ms = chars * 100.0 * factor(speed);
		for (Matcher m = Pattern.compile("\\[[a-z]+([0-9]+)\\]").matcher(text == null ? "" : text); m.find();)
			ms += Integer.parseInt(m.group(1));
		return (int) Math.max(200, Math.min(5000, ms));
	}

	/**
	 * Speed as the app's rate (-500 slow .. 0 .. 500 fast) or as a multiplier (0 < v <= 4).
	 * Returns the factor applied to the per-character time.
	 */
	static double factor(String speed) {
		double v;
		try {
			v = Double.parseDouble(speed.trim());
		} catch (Exception e) {
			return 1;
		}
		if (v > 0 && v <= 4)
			return 1 / v;
		v = Math.max(-500, Math.min(500, v));
		return 1 - v / 1000.0;
	}

	/** A tone whose pitch depends on the voice, for the text at the speed. */
	public static byte[] speech(String text, String voice, String speed) {
		int hz = 220 + Math.abs((voice == null ? "" : voice).hashCode() % 220);
		return tone(durationMs(text, speed), hz);
	}

	public static byte[] tone(int ms, int hz) {
		int n = (int) ((long) RATE * ms / 1000);
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
		out.write('R'); out.write('I'); out.write('F'); out.write('F');
		int32(out, 36 + n * 2);
		out.write('W'); out.write('A'); out.write('V'); out.write('E');
		out.write('f'); out.write('m'); out.write('t'); out.write(' ');
		int32(out, 16);
		int16(out, 1); // PCM
		int16(out, 1); // mono
		int32(out, RATE);
		int32(out, RATE * 2);
		int16(out, 2);
		int16(out, 16);
		out.write('d'); out.write('a'); out.write('t'); out.write('a');
		int32(out, n * 2);
		for (int i = 0; i < n; i++)
			int16(out, (int) (1200 * Math.sin(2 * Math.PI * hz * i / RATE)));
		return out.toByteArray();
	}

	private static void int16(ByteArrayOutputStream o, int v) {
		o.write(v & 0xff);
		o.write((v >> 8) & 0xff);
	}

	private static void int32(ByteArrayOutputStream o, int v) {
		int16(o, v & 0xffff);
		int16(o, (v >>> 16) & 0xffff);
	}
}
