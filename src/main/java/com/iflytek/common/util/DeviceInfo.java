package com.iflytek.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The id of this device, as the server knows it.
 */
public class DeviceInfo {

	private static String id = UUID.randomUUID().toString().replace("-", "");

	public static void init(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (StringUtil.isNotEmpty(androidId))
			id = androidId;
	}

	public static String getId() {
		return id;
	}
}
