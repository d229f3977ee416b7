/*
 * Handles the click and delete broadcasts built by PushMessage. On a click for a message with an
 * id, it either brings the running app forward and opens the message's target screen or, when the
 * app's service is not running, launches the splash screen with the message attached. It then
 * reports pushmsg_open. A delete broadcast reports pushmsg_clear.
 */
package com.iflytek.uvoice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.util.ProcessUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.uvoice.res.SplashActivity;
import com.iflytek.uvoice.service.UVoiceService;

public class PushMessageTransitReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The message can be null, for example when the extra is missing. The click branch checks
        // for this, and reportMessage accepts null.
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("msg");

        if ("com.iflytek.uvoice.pushservice.action.notification.CLICK".equals(action)) {
            if (pushMessage != null && StringUtil.isNotEmpty(pushMessage.id)) {
                //如果自己的程序已经加载
                boolean isAppRun = isAppRunning(context);
                // When running, the client activity is started first, then the target screen if
                // one could be built.
                if (isAppRun) {
                    startClientActivity(context);

                    //生成跳转目标页面的Intent
                    Intent targetIntent = pushMessage.createTargetIntent(context);
                    if (targetIntent != null) {
                        context.startActivity(targetIntent);
                    }
                } else {
                    //如果程序没有加载 先到Splash页面
                    startSplashWithMessage(context, pushMessage);
                }
                //统计透传消息点击数
                MyPushMessageReceiver.reportMessage(context, "pushmsg_open", pushMessage);
            }
        } else if ("com.iflytek.uvoice.pushservice.action.notification.DELETE".equals(action)) {
            //统计透传消息清除数
            MyPushMessageReceiver.reportMessage(context, "pushmsg_clear", pushMessage);
        }
    }

    private boolean isAppRunning(Context context) {
        // A running UVoiceService is taken as the sign that the app is loaded; the check uses the
        // application context.
        return ProcessUtil.isServiceRunning(context.getApplicationContext(), UVoiceService.class.getName());
    }

    /**
     * Notification点击时，程序已经运行，直接启动这个activty
     */
    public void startClientActivity(Context context) {
        Intent intent = new Intent(context, NotificationStartClientActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 程序没有运行时，带着消息启动splash页
     */
    public void startSplashWithMessage(Context context, PushMessage pushMessage) {
        // ACTION_MAIN with the launcher category and an explicit class name opens the splash
        // screen as the app's entry point, carrying the message under from_msg_start_msg.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(context.getPackageName(), SplashActivity.class.getName());
        // setFlags replaces any flags already set; NEW_TASK is required to start an activity from
        // a receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from_msg_start_msg", pushMessage);

        context.startActivity(intent);
    }

}
