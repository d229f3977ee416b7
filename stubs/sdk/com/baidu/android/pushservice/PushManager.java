/* Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice), which cannot be had here:
 * there is no Baidu server, so startWork binds at once on this device: it answers with the bind broadcast
 * (PushMessageReceiver.ACTION_RECEIVE, method "method_bind") sent to the app's own package, error code 0 and
 * ids made from the api key and the package when an api key is given, error code 30602 (the SDK's "bad api
 * key") when it is empty. enableLbs only records the switch. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /** loginType 0: authenticate with the api key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    private static boolean lbsEnabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        boolean ok = apiKey != null && apiKey.length() > 0;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", PushMessageReceiver.METHOD_BIND);
        intent.putExtra("error_code", ok ? 0 : 30602);
        intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        if (ok) {
            String id = Integer.toHexString((apiKey + "/" + context.getPackageName()).hashCode());
            intent.putExtra("appid", apiKey);
            intent.putExtra("user_id", "u" + id);
            intent.putExtra("channel_id", "c" + id);
        }
        context.sendBroadcast(intent);
    }

    public static void enableLbs(Context context) {
        lbsEnabled = true;
    }
}
