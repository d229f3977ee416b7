package com.iflytek.uvoice.helper;

import com.iflytek.musicplayer.LyricLine;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a text into the lines shown (and synthesized one by one) while it plays, and spreads the
 * lines over the audio's duration. Pause markers typed as [0.5秒]/[1秒]/[2秒] become [p500]/[p1000]/
 * [p2000] at the end of the line they follow.
 */
public class LyricHelper {

    private static final Pattern PAUSE_TAG = Pattern.compile("\\[p([0-9]+)\\]");
    private static final String LINE_ENDS = "。！？!?；;…\n";

    /**
     * One line per sentence: a line ends after 。！？!?；;… or a line break, together with the
     * pause markers right after it. Lines with nothing but blanks are left out.
     */
    public static ArrayList<LyricLine> parseLyrics(String text) {
        ArrayList<LyricLine> lines = new ArrayList<LyricLine>();
        if (text == null) {
            return lines;
        }
        String content = text.replace("[0.5\u79d2]", "[p500]").replace("[1\u79d2]", "[p1000]")
                .replace("[2\u79d2]", "[p2000]");
        StringBuilder line = new StringBuilder();
        int i = 0;
        while (i < content.length()) {
            char c = content.charAt(i);
            i++;
            if (c != '\n') {
                line.append(c);
            }
            if (LINE_ENDS.indexOf(c) >= 0) {
                // the pause markers that follow belong to this line
                Matcher matcher = PAUSE_TAG.matcher(content);
                while (matcher.find(i) && matcher.start() == i) {
                    line.append(matcher.group());
                    i = matcher.end();
                }
                addLine(lines, line);
            }
        }
        addLine(lines, line);
        return lines;
    }

    private static void addLine(ArrayList<LyricLine> lines, StringBuilder text) {
        String value = text.toString().trim();
        text.setLength(0);
        if (PAUSE_TAG.matcher(value).replaceAll("").trim().length() > 0) {
            LyricLine line = new LyricLine();
            line.text = value;
            lines.add(line);
        } else if (value.length() > 0 && !lines.isEmpty()) {
            // a pause on its own is kept with the line before it
            lines.get(lines.size() - 1).text += value;
        }
    }

    /**
     * Sets each line's end position (ms) for audio of the given duration that holds the first
     * segmentCount lines: the pauses take their own time, the rest is shared by the lines in
     * proportion to their length. Lines past segmentCount end at the duration.
     */
    public static void updatePositions(ArrayList<LyricLine> lines, int duration, int segmentCount) {
        if (lines == null || lines.isEmpty() || duration <= 0) {
            return;
        }
        int count = segmentCount > 0 ? Math.min(segmentCount, lines.size()) : lines.size();
        long totalLength = 0;
        long totalPause = 0;
        for (int i = 0; i < count; i++) {
            totalLength += textLength(lines.get(i).text);
            totalPause += pauseMillis(lines.get(i).text);
        }
        long speech = Math.max(0, duration - totalPause);
        if (speech == 0) {
            // the duration does not even cover the pauses: share it by length and pause alike
            totalPause = 0;
            speech = duration;
        }
        long position = 0;
        for (int i = 0; i < lines.size(); i++) {
            LyricLine line = lines.get(i);
            if (i < count) {
                if (totalLength > 0) {
                    position += speech * textLength(line.text) / totalLength;
                }
                if (totalPause > 0) {
                    position += pauseMillis(line.text);
                }
                line.endPosition = (int) Math.min(duration, position);
            } else {
                line.endPosition = duration;
            }
        }
        lines.get(count - 1).endPosition = duration;
    }

    private static int textLength(String text) {
        return text == null ? 0 : PAUSE_TAG.matcher(text).replaceAll("").length();
    }

    private static long pauseMillis(String text) {
        long millis = 0;
        if (text != null) {
            Matcher matcher = PAUSE_TAG.matcher(text);
            while (matcher.find()) {
                millis += Long.parseLong(matcher.group(1));
            }
        }
        return millis;
    }
}
