package com.iflytek.common.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppUtil {

	/** Package name of the app the guide sends users to. */
	private static final String UVOICE_PACKAGE = "com.iflytek.uvoice";

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Starts the launcher screen of 配音阁; false when it is not installed or cannot start. */
	public static boolean openUVoiceApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(UVOICE_PACKAGE);
		if (intent == null)
			return false;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
