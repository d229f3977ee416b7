/*
 * Models one push message parsed from a JSON object and turns it into Android intents. The
 * constructor copies the short keys id, mt, type, alert, name, rid, url and spe_t when they are
 * present. createClickIntent and createDeleteIntent put the message itself into explicit
 * broadcasts that PushMessageTransitReceiver handles. createTargetIntent maps intentType to the
 * activity to open. A message is clickable only when messageType is 1 and intentType is from 1 to
 * 5.
 */
package com.iflytek.uvoice.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.common.util.log.LogUtil;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.Works;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.res.SampleActivity;
import com.iflytek.uvoice.res.VirtualAnchorDetailActivity;
import com.iflytek.uvoice.res.WorksPlayActivity;
import com.iflytek.uvoice.speaker.Speaker;
import com.iflytek.uvoice.user.RechargeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serializable so an instance can be placed in intent extras and read back by the transit
 * receiver.
 */
public class PushMessage implements Serializable {

    /**
     * 通知Id
     */
    public String id;

    /**
     * 1 透传消息
     */
    public int messageType;
    /**
     * 1.专属声音页
     * 2.作品播放页
     * 3.配音列表页
     * 4.URL页
     * 5.充值页
     */
    public int intentType;
    public String alert;
    public String name;

    /**
     * 对应intetType的值
     */
    public String resourceId;
    public String url;


    /**
     * 特殊样式
     */
    public int specialType;

    /**
     * Leaves the ints at 0 and the strings null, so such a message is not clickable.
     */
    public PushMessage() {
    }

    public PushMessage(JSONObject obj) {

        if (obj.containsKey("id")) {
            id = obj.getString("id");
        }
        if (obj.containsKey("mt")) {
            // mt, type and spe_t are read as strings and converted with CoinUtil.toInt.
            messageType = CoinUtil.toInt(obj.getString("mt"));
        }

        if (obj.containsKey("type")) {
            intentType = CoinUtil.toInt(obj.getString("type"));
        }
        if (obj.containsKey("alert")) {
            alert = obj.getString("alert");
        }
        if (obj.containsKey("name")) {
            name = obj.getString("name");
        }

        if (obj.containsKey("rid")) {
            resourceId = obj.getString("rid");
        }

        if (obj.containsKey("url")) {
            url = obj.getString("url");
        }

        if (obj.containsKey("spe_t")) {
            specialType = CoinUtil.toInt(obj.getString("spe_t"));
        }
    }


    public PendingIntent createClickIntent(Context context) {
        PendingIntent contentIntent = null;
        // An empty id yields null, and showNotification then skips the message.
        if (StringUtil.isEmpty(id)) {
            LogUtil.log("push_dev", "消息的ID为空，直接忽略");
        } else if (isClickable()) {
            Intent intent = new Intent("com.iflytek.uvoice.pushservice.action.notification.CLICK");
            // setPackage limits delivery to receivers in this app. FLAG_IMMUTABLE keeps the intent
            // from being filled in by others, and FLAG_UPDATE_CURRENT refreshes the extras of an
            // existing matching PendingIntent.
            intent.setPackage(context.getPackageName());
            intent.putExtra("msg", this);
            // Click and delete use different actions, so their PendingIntents stay distinct even
            // when they share a request code.
            contentIntent = PendingIntent.getBroadcast(
                    context, notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            LogUtil.log("push_dev", "不支持的类型2");
        }
        return contentIntent;
    }

    public boolean isClickable() {
        // Example: mt 1 with type 3 is clickable; mt 1 with type 6, or mt 2 with any type, is not.
        return isMessage() && (intentType == 1 || intentType == 4 || intentType == 5 || intentType == 3 || intentType == 2);
    }

    public PendingIntent createDeleteIntent(Context context) {
        PendingIntent deleteIntent = null;
        if (StringUtil.isEmpty(id)) {
            LogUtil.log("push_dev", "消息的ID为空，直接忽略");
        } else if (isClickable()) {
            Intent intent = new Intent("com.iflytek.uvoice.pushservice.action.notification.DELETE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("msg", this);
            deleteIntent = PendingIntent.getBroadcast(
                    context, notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            LogUtil.log("push_dev", "不支持的类型3");
        }
        return deleteIntent;
    }

    public boolean isMessage() {
        return messageType == 1;
    }

    /**
     * Uses the numeric id when it parses, so id "1024" gives 1024. A non-numeric or null id gets a
     * random value from 0 to 9998, drawn again on each call, so the click and delete intents can
     * get different codes.
     */
    public int notificationId() {
        int id = 0;
        if (this.id != null) {
            try {
                id = Integer.parseInt(this.id);
            } catch (Exception e) {
                id = new Random().nextInt(9999);
            }
        } else {
            id = new Random().nextInt(9999);
        }
        return id;
    }

    public Intent createTargetIntent(Context context) {
        Intent intent = null;
        // Returns null for intentType values outside 1 to 5, and for types 1, 2 and 4 when the
        // needed resourceId or url is empty.
        switch (intentType) {
            case 1: {//专属声音页详情
                if (StringUtil.isNotEmpty(resourceId)) {
                    // The detail screen receives a one-element speaker list at index 0, carrying
                    // only the speaker number.
                    ArrayList<Speaker> speakers = new ArrayList<>();
                    Speaker speaker = new Speaker();
                    speaker.speakerNo = resourceId;
                    speakers.add(speaker);
                    intent = new Intent(context, VirtualAnchorDetailActivity.class);
                    intent.putExtra("speakers", speakers);
                    intent.putExtra("index", 0);
                    // FLAG_ACTIVITY_NEW_TASK is needed on each target intent because it is started
                    // from a receiver context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }

            case 2: {//作品详情
                if (StringUtil.isNotEmpty(resourceId)) {
                    Works works = new Works();
                    // Only the works id is set on this object.
                    works.works_id = resourceId;
                    works.mHasInfo = false;
                    intent = new Intent(context, WorksPlayActivity.class);
                    intent.putExtra("works", works);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }
            case 3: {//配音样例列表
                // Type 3 builds its intent even when resourceId is empty.
                intent = new Intent(context, SampleActivity.class);

                Prog prog = new Prog();
                prog.prog_id = resourceId;
                prog.prog_name = name;
                intent.putExtra("prog", prog);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }

            case 4: {//url页面
                if (StringUtil.isNotEmpty(url)) {
                    intent = new Intent(context, CommonH5Activity.class);
                    intent.putExtra("link_url", url);
                    intent.putExtra("title", name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            }

            case 5: {//充值页面
                intent = new Intent(context, RechargeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            default:
                break;
        }
        return intent;
    }

}
