/*
 * Response for a work's details with minutes and seconds fields, plus a static formatter for
 * durations given in seconds.
 */
package com.iflytek.uvoice.user2;

import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.request.ApiResponse;

public class WorksDetail extends ApiResponse {
	public UserWorks works;
	public int minutes;
	public int seconds;

	/** 将秒数格式化为“x小时x分x秒”形式 */
	public static String formatDuration(int duration) {
		String output = "";
		// Zero or negative input yields 0分钟.
		if (duration <= 0) {
			output = "0分钟";
		} else {
			int hours = duration / 3600;
			int minutes = (duration - hours * 3600) / 60;
			// Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so 1小时2分5秒. An input of 120
			// gives 2分钟, because the longer minute word is used when no seconds follow.
			int seconds = duration - hours * 3600 - minutes * 60;
			if (hours > 0) {
				output += hours + "小时";
			}
			if (minutes > 0) {
				if (seconds > 0) {
					output += minutes + "分";
				} else {
					output += minutes + "分钟";
				}
			}
			if (seconds > 0) {
				output += seconds + "秒";
			}
		}
		return output;
	}
}
