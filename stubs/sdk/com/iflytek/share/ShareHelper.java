/* Stand-in for the share helper over the WeChat, QQ and Sina Weibo SDKs, which cannot be had
 * here: it hands the content to the installed client app (com.tencent.mm, com.tencent.mobileqq,
 * com.sina.weibo) as a plain ACTION_SEND text and reports a failure when that app is missing.
 * WeChat results of an export are announced like the WeChat entry activity does (local broadcast
 * "sharewxsuccess"); Weibo results come back through SinaWbShareActivity's "sharewx*" broadcasts
 * marked KEY_SHARE_ID "sina_weibo", which this helper turns into OnShareListener calls. */
package com.iflytek.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

public class ShareHelper {

    private static final String PKG_WEIXIN = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_WEIBO = "com.sina.weibo";

    /** Codes of ShareListener.onError: WeChat not installed, empty share content. */
    private static final int ERROR_WEIXIN_UNINSTALLED = -4;
    private static final int ERROR_EMPTY_CONTENT = -6;

    /** Platform types reported to OnShareListener (the share grid's types). */
    private static final int TYPE_SINA = 1;
    private static final int TYPE_WEIXIN_FRIENDS = 2;
    private static final int TYPE_WEIXIN_MOMENTS = 3;
    private static final int TYPE_QQ = 4;
    private static final int TYPE_QZONE = 5;

    /** Told when a share cannot be sent (codes above). */
    public interface ShareListener {
        void onError(int code);
    }

    /** Told the result of a share the client app took. */
    public interface ShareResultListener {
        void onSuccess();

        void onFailed();
    }

    /** Told the result of a share from the share dialog, with the platform type. */
    public interface OnShareListener {
        void onShareSuccess(int type);

        void onShareFailed(int type);
    }

    private Context context;
    private String imageUrl;
    private OnShareListener sinaListener;
    private BroadcastReceiver sinaReceiver;

    public ShareHelper(Context context) {
        this(context, null);
    }

    public ShareHelper(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Sends the text to the app; false when the app is missing or refuses it. */
    private boolean send(String packageName, String subject, String text) {
        if (context == null || !isInstalled(context, packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private void report(OnShareListener listener, int type, boolean sent) {
        if (listener != null) {
            if (sent) {
                listener.onShareSuccess(type);
            } else {
                listener.onShareFailed(type);
            }
        }
    }

    /** The result arrives later from the Weibo client through SinaWbShareActivity. */
    public void shareToSina(String title, String text, String desc, String linkUrl, OnShareListener listener) {
        if (!send(PKG_WEIBO, title, join(title, text, linkUrl))) {
            report(listener, TYPE_SINA, false);
            return;
        }
        sinaListener = listener;
        registerSinaReceiver();
    }

    public void shareToWeChatFriends(String title, String text, String musicUrl, String linkUrl, OnShareListener listener) {
        report(listener, TYPE_WEIXIN_FRIENDS, send(PKG_WEIXIN, title, join(title, text, linkUrl)));
    }

    public void shareToWeChatMoments(String title, String text, String musicUrl, String linkUrl, OnShareListener listener) {
        report(listener, TYPE_WEIXIN_MOMENTS, send(PKG_WEIXIN, title, join(title, text, linkUrl)));
    }

    public void shareToQQ(String title, String imageUrl, String linkUrl, String summary, OnShareListener listener) {
        report(listener, TYPE_QQ, send(PKG_QQ, title, join(title, summary, linkUrl)));
    }

    public void shareToQZone(String title, String imageUrl, String linkUrl, String summary, OnShareListener listener) {
        report(listener, TYPE_QZONE, send(PKG_QQ, title, join(title, summary, linkUrl)));
    }

    /**
     * Shares a link to WeChat (scene 0 friends, 1 moments). Errors go to listener.onError; a sent
     * share is announced as "sharewxsuccess".
     */
    public void shareToWeixin(String url, int scene, ShareListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(ERROR_EMPTY_CONTENT);
            }
            return;
        }
        if (context == null || !isInstalled(context, PKG_WEIXIN)) {
            if (listener != null) {
                listener.onError(ERROR_WEIXIN_UNINSTALLED);
            }
            return;
        }
        Intent result = new Intent(send(PKG_WEIXIN, null, url) ? "sharewxsuccess" : "sharewxerror");
        result.putExtra("KEY_SHARE_ID", scene == 1 ? "weixin_moments" : "weixin_friends");
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    /**
     * Shares audio to QQ: the listener, when it is a ShareResultListener, hears whether QQ took it;
     * empty content goes to ShareListener.onError.
     */
    public void shareToQQ(String title, String imageUrl, String audioUrl, String summary, String localImage,
            String appName, ShareListener listener) {
        if (TextUtils.isEmpty(audioUrl)) {
            if (listener != null) {
                listener.onError(ERROR_EMPTY_CONTENT);
            }
            return;
        }
        boolean sent = send(PKG_QQ, title, join(title, summary, audioUrl, appName));
        if (listener instanceof ShareResultListener) {
            if (sent) {
                ((ShareResultListener) listener).onSuccess();
            } else {
                ((ShareResultListener) listener).onFailed();
            }
        }
    }

    private void registerSinaReceiver() {
        if (sinaReceiver != null || context == null) {
            return;
        }
        sinaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!"sina_weibo".equals(intent.getStringExtra("KEY_SHARE_ID"))) {
                    return;
                }
                OnShareListener listener = sinaListener;
                sinaListener = null;
                unregisterSinaReceiver();
                if (listener == null) {
                    return;
                }
                String action = intent.getAction();
                if ("sharewxsuccess".equals(action)) {
                    listener.onShareSuccess(TYPE_SINA);
                } else if ("sharewxerror".equals(action)) {
                    listener.onShareFailed(TYPE_SINA);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharewxsuccess");
        filter.addAction("sharewxcancel");
        filter.addAction("sharewxerror");
        LocalBroadcastManager.getInstance(context).registerReceiver(sinaReceiver, filter);
    }

    private void unregisterSinaReceiver() {
        if (sinaReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(sinaReceiver);
            sinaReceiver = null;
        }
    }

    /** Drops the listeners; call when the share UI goes away. */
    public void release() {
        sinaListener = null;
        unregisterSinaReceiver();
    }
}
