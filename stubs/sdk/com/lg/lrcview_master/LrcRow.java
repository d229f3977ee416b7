/* Stand-in for LrcRow of lrcview_master, which cannot be had here: one lyric line with the time it
 * starts. */
package com.lg.lrcview_master;

public class LrcRow implements Comparable<LrcRow> {

    /** Start time of the line in milliseconds. */
    public long time;
    /** Text of the line. */
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(LrcRow other) {
        return time < other.time ? -1 : (time == other.time ? 0 : 1);
    }
}
