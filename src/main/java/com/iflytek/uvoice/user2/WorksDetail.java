package com.iflytek.uvoice.user2;

import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.request.ApiResponse;

public class WorksDetail extends ApiResponse {
	public UserWorks works;
	public int minutes;
	public int seconds;

	/** 将秒数格式化为“x小时x分x秒”形式 */
	public static String formatDuration(int duration2) {
		String output = "";
		if (duration2 <= 0) {
			output = "0分钟";
		} else {
			int hours = duration2 / 3600;
			int minutes = (duration2 - hours * 3600) / 60;
			int duration3 = duration2 - hours * 3600 - minutes * 60;
			if (hours > 0) {
				output += hours + "小时";
			}
			if (minutes > 0) {
				if (duration3 > 0) {
					output += minutes + "分";
				} else {
					output += minutes + "分钟";
				}
			}
			if (duration3 > 0) {
				output += duration3 + "秒";
			}
		}
		return output;
	}
}
