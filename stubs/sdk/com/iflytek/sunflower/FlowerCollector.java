/* Stand-in for the iFlytek stats SDK (com.iflytek.sunflower.FlowerCollector), which cannot be had here:
 * its settings are kept in fields and each event is written to the log and kept in memory in this process;
 * nothing is sent anywhere. */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlowerCollector {

    private static final String TAG = "FlowerCollector";

    /** The events reported in this process, oldest first, as "id" or "id {key=value, ...}". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static String channel;
    private static long sessionContinueMillis;
    private static boolean captureUncaughtException;
    private static boolean pageMode;
    private static boolean autoLocation;

    public static void setChannel(String channelId) {
        channel = channelId;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void setCaptureUncaughtException(boolean capture) {
        captureUncaughtException = capture;
    }

    public static void openPageMode(boolean open) {
        pageMode = open;
    }

    /** There is no online configuration; the listener, when given, is never called. */
    public static void updateOnlineConfig(Context context, Object listener) {
    }

    public static void setAutoLocation(boolean auto) {
        autoLocation = auto;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        String event = params == null || params.isEmpty() ? eventId : eventId + " " + params;
        events.add(event);
        Log.i(TAG, "event " + event + " (channel " + channel + ")");
    }
}
