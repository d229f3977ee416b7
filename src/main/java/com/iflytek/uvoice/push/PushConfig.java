/*
 * Holds push settings. It reads string values from the application's manifest meta-data and keeps
 * a bind flag in the default shared preferences. saveBindState writes ok or not under bind_flag,
 * and isBound reports true only when ok is stored.
 */
package com.iflytek.uvoice.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class PushConfig {

    public static String ACCESS_KEY = "";

    /**
     * Returns null when context or name is null, when the package has no meta-data, when the key
     * is missing or not a string, or when the package lookup fails.
     */
    public static String readMetaData(Context context, String name) {
        String result = null;
        if (context != null && name != null) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        result = applicationInfo.metaData.getString(name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }


    /**
     * 是否绑上的标志
     */
    public static void saveBindState(Context context,boolean isOk) {
        String isOkStr = "not";
        if (isOk) {
            isOkStr = "ok";
        }
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings
                .edit();
        editor.putString("bind_flag", isOkStr);
        // commit writes synchronously on the calling thread, so the flag is stored before this
        // method returns.
        editor.commit();
    }
    /**
     * 是否绑上的标志
     */
    public static boolean isBound(Context context) {
        // A missing flag defaults to the empty string, which reads as not bound; the comparison
        // ignores case.
        return "ok".equalsIgnoreCase(
                PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "bind_flag",  ""));
    }
}
