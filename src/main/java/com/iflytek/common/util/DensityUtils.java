package com.iflytek.common.util;

import android.content.Context;

public class DensityUtils {

	/** Density-independent pixels to pixels, rounded to the nearest pixel. */
	public static int dip2px(float dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
