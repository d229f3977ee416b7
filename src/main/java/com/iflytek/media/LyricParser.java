package com.iflytek.media;

import com.iflytek.domain.bean.WorksTextPortion;
import com.lg.lrcview_master.LrcRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the text of a works into lyric rows for LrcView. The text loses its pause tags ([sdN],
 * [ddN]) and is cut after each punctuation mark or line break; each row starts at the share of
 * totalMs that the characters before it take of the whole text, as the voice reads at an even pace.
 */
public class LyricParser {

	private static final String BREAKS = "，,。！!？?；;：:、\n\r";

	public static List<LrcRow> parse(String text, int totalMs) {
		List<LrcRow> rows = new ArrayList<LrcRow>();
		if (text == null) {
			return rows;
		}
		String plain = WorksTextPortion.filterText(text);
		List<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			char c = plain.charAt(i);
			if (c != '\n' && c != '\r') {
				line.append(c);
			}
			if (BREAKS.indexOf(c) >= 0) {
				addLine(lines, line);
			}
		}
		addLine(lines, line);

		int total = 0;
		for (String s : lines) {
			total += s.length();
		}
		int before = 0;
		for (String s : lines) {
			long start = total > 0 ? (long) totalMs * before / total : 0;
			rows.add(new LrcRow(start, s));
			before += s.length();
		}
		return rows;
	}

	private static void addLine(List<String> lines, StringBuilder line) {
		String s = line.toString().trim();
		if (s.length() > 0) {
			lines.add(s);
		}
		line.setLength(0);
	}
}
