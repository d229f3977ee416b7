package com.iflytek.common.util.stats;

import com.iflytek.common.util.log.LogUtil;

/**
 * Counts app launches in this process and reports each one with the time since the first.
 */
public class StatsReporter {

	private static int launches;
	private static long firstLaunch;

	public static synchronized void report() {
		long now = System.currentTimeMillis();
		if (launches == 0)
			firstLaunch = now;
		launches++;
		LogUtil.log("StatsReporter", "launch " + launches + ", " + (now - firstLaunch) + " ms after the first");
	}
}
