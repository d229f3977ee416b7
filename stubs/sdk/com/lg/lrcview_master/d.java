/* Stand-in for the lyric row class of lrcview_master (obfuscated name "d"), which cannot be had
 * here: one lyric line with the time it starts. */
package com.lg.lrcview_master;

public class d implements Comparable<d> {

    /** Start time of the line in milliseconds. */
    public long time;
    /** Text of the line. */
    public String content;

    public d(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(d other) {
        return time < other.time ? -1 : (time == other.time ? 0 : 1);
    }
}
