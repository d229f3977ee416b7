/*
 * Receives callbacks from the push service's receiver base class, logs each one, and turns
 * pass-through messages into local notifications. In onMessage, the message body, or failing that
 * the custom content, is parsed as JSON into a PushMessage. If that message is clickable,
 * NotificationHelper shows it with click and delete broadcasts, and a pushmsg_receive analytics
 * event is sent. A successful bind with both ids present records the bound state through
 * PushConfig. reportMessage is also used by the transit receiver for open and clear events.
 */
package com.iflytek.uvoice.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.common.util.StringUtil;
import com.iflytek.res.Analytics;

import java.util.HashMap;
import java.util.List;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的回调函数。
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The whole bind result, ids included, is logged before any state is saved.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            // 绑定成功
            Log.d(TAG, "绑定成功");
        }

        // Both ids must be non-empty before the bind is recorded. An error or an empty id leaves
        // the stored flag as it was rather than writing not.
        if (errorCode == 0 && StringUtil.isNotEmpty(userId) && StringUtil.isNotEmpty(channelId)) {
            PushConfig.saveBindState(context, true);
        }
        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContent) {
        String msg = "透传消息 onMessage=\"" + message + "\" customContentString=" + customContent;
        Log.d(TAG, msg);
        // The message body takes precedence; custom content is used only when the body is empty.
        if (!StringUtil.isEmpty(message)) {
            processMessage(context, message);
        } else if (!StringUtil.isEmpty(customContent)) {
            processMessage(context, customContent);
        }
        updateContent(context, msg);
    }

    private void processMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // A null parse result or a JSONException both end without a notification or event.
            JSONObject obj = JSONObject.parseObject(message);
            if (obj != null) {
                PushMessage pushMessage = new PushMessage(obj);//解析这个消息成对象
                // Messages that are not clickable are dropped without a notification and without a
                // receive event.
                if (pushMessage.isClickable()) {//如果消息可以用户触发跳转页面
                    // The message name becomes the notification title and alert its text. If the
                    // id is empty the intents are null, showNotification posts nothing, and the
                    // receive event below is still reported.
                    NotificationHelper.showNotification(context, pushMessage.createClickIntent(context), pushMessage.createDeleteIntent(context), pushMessage.name, pushMessage.alert);
                    reportMessage(context, "pushmsg_receive", pushMessage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收通知到达的函数。
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);

        if (!TextUtils.isEmpty(customContent)) {
            JSONObject customJson;
            try {
                customJson = JSONObject.parseObject(customContent);
                if (customJson.containsKey("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, notifyString);
    }

    /**
     * 接收通知点击的函数。
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);

        if (!TextUtils.isEmpty(customContent)) {
            JSONObject customJson = null;
            try {
                customJson = JSONObject.parseObject(customContent);
                if (customJson.containsKey("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // Tag results are only logged.
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * 解绑的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Unbinding only logs; the stored bind flag is not changed here.
        if (errorCode == 0) {
            // 解绑成功
            Log.d(TAG, "解绑成功");
        }
        updateContent(context, responseString);
    }

    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
    }


    /**
     * Builds the analytics parameters: title from name, mt from messageType and type from
     * intentType. A null message still sends the event, with an empty parameter map.
     */
    public static void reportMessage(Context context, String name, PushMessage pushMessage) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (pushMessage != null) {
            params.put("title", pushMessage.name);
            // The int fields are written as text, so a message whose JSON lacked mt or type
            // reports 0.
            params.put("mt", String.valueOf(pushMessage.messageType));
            params.put("type", String.valueOf(pushMessage.intentType));
        }
        Analytics.onEvent(context, name, params);
    }
}
