package com.iflytek.res;

import android.content.Context;

import com.iflytek.sunflower.FlowerCollector;

import java.util.Map;

/**
 * The app's event statistics, reported through the stats SDK (FlowerCollector).
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    /** params are the event's attributes; null or empty reports the event alone. */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (eventId == null || eventId.length() == 0) {
            return;
        }
        FlowerCollector.onEvent(context, eventId, params);
    }
}
