/*
 * Builds and posts a notification for a push message, using a custom layout that shows the current
 * time, the title and the text. showNotification refuses to post without a click intent.
 * buildNotification creates the notification through Notification.Builder, using build or
 * getNotification depending on the API level, then adds auto-cancel and the default sound. Each
 * notification is posted under id 1, so a new one replaces the one still shown.
 */
package com.iflytek.uvoice.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {

    private static Notification buildNotification(Context context, String from, String title, String text, PendingIntent contentIntent, PendingIntent deleteIntent) {

        // The custom layout is filled before branching, so both API paths show the same view.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_item_layout);
        // Time is shown as 24-hour HH:mm in the device's default time zone, for example 14:05.
        notificationView.setTextViewText(R.id.custom_notification_time, formatTime("HH:mm", System.currentTimeMillis()));
        notificationView.setTextViewText(R.id.custom_notification_title, title);
        notificationView.setTextViewText(R.id.custom_notification_content, text);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_small)
                    .setTicker(from)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .setContent(notificationView);

            notification = builder.build();//if sdk version>=4.1,use the build method that work fine.
        } else {
            // Before API 16 the builder's getNotification stands in for build. It attaches
            // contentIntent; the contentView set below then replaces the layout it created.
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.icon_small)
                    .setTicker(from)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .getNotification();
            notification.deleteIntent = deleteIntent;
            notification.contentView = notificationView;
        }
        // These flags are set after building so they apply on both paths. FLAG_AUTO_CANCEL removes
        // the notification when it is tapped, and DEFAULT_SOUND plays the default tone.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        return notification;
    }

    private static String formatTime(String pattern, long timeStamp) {
        Date date = new Date(timeStamp);
        // A formatter is created for each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static boolean showNotification(Context context, PendingIntent contentIntent, PendingIntent deleteIntent,
                                           String title, String content) {
        // Without a click intent nothing is posted and false is returned; a null delete intent is
        // allowed.
        if (contentIntent == null) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title is passed twice: once as the ticker text and once as the content title.
        Notification notification = buildNotification(context, title, title, content, contentIntent, deleteIntent);
        nm.notify(1, notification);
        return true;
    }
}
