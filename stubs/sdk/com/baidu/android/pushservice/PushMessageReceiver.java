/* Stand-in for the Baidu push SDK's PushMessageReceiver (com.baidu.android.pushservice), which cannot be
 * had here: a BroadcastReceiver that turns the broadcasts below into calls of its abstract on... methods,
 * so a message sent to the app's receiver runs the app's code. No Baidu server or service is involved.
 *
 * Broadcasts (all carry the extras named here; the app's manifest lists the actions for its receiver):
 *   ACTION_MESSAGE  "com.baidu.android.pushservice.action.MESSAGE" - a pass-through message:
 *       "message_string" (String), "custom_content" (String)          -> onMessage(context, message, customContent)
 *   ACTION_RECEIVE  "com.baidu.android.pushservice.action.RECEIVE" - the result of a command:
 *       "method" (String, one of the METHOD_* values), "error_code" (int, 0 = success), "request_id" (String);
 *       bind also "appid", "user_id", "channel_id" (String);
 *       set/del tags "success_tags", "fail_tags" (String[]); list tags "tags" (String[])
 *                                                                       -> onBind / onUnbind / onSetTags / onDelTags / onListTags
 *   ACTION_NOTIFICATION_ARRIVED "com.baidu.android.pushservice.action.notification.ARRIVED" and
 *   ACTION_NOTIFICATION_CLICK   "com.baidu.android.pushservice.action.notification.CLICK" - a notification shown by the SDK:
 *       "notification_title", "notification_content", "custom_content" (String)
 *                                                                       -> onNotificationArrived / onNotificationClicked
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_SET_TAGS = "method_set_tags";
    public static final String METHOD_DEL_TAGS = "method_del_tags";
    public static final String METHOD_LIST_TAGS = "method_list_tags";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"), intent.getStringExtra("custom_content"));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"), intent.getStringExtra("custom_content"));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            if (METHOD_BIND.equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
            } else if (METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            } else if (METHOD_SET_TAGS.equals(method)) {
                onSetTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            } else if (METHOD_DEL_TAGS.equals(method)) {
                onDelTags(context, errorCode, list(intent, "success_tags"), list(intent, "fail_tags"), requestId);
            } else if (METHOD_LIST_TAGS.equals(method)) {
                onListTags(context, errorCode, list(intent, "tags"), requestId);
            }
        }
    }

    private static List<String> list(Intent intent, String key) {
        String[] values = intent.getStringArrayExtra(key);
        return values == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values));
    }
}
