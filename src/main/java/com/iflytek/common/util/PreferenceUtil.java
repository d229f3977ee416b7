package com.iflytek.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	/** The app-private preferences file of that name. */
	public static SharedPreferences getPrefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
