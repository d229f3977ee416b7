package com.iflytek.uvoice.ui;

import android.app.Activity;
import android.content.Context;

import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.config.ServerConfig;
import com.iflytek.uvoice.helper.ConfigHolder;
import com.iflytek.uvoice.helper.UpgradeCallback;
import com.iflytek.uvoice.request.config.UpgradeRequest;

/**
 * Version check. checkUpgrade asks the server (app_upgrade) whether a newer version exists; its
 * reply (ServerConfig: type = is_need_upgrade, 0 none, 1 suggested, 2 forced; downloadUrl = the
 * APK; targetVersion = new version; tips) is kept in ConfigHolder.config. When an upgrade is needed a
 * dialog offers it: "立即升级" downloads and installs the APK through AppUpgrader. Declining a
 * suggested upgrade just closes; declining a forced one tells the callback onExit and, when it
 * exits on force, the listener onForceExit. The running check is ConfigHolder.upgradeTask, so
 * only one runs at a time; the listener's onDismiss ends it.
 */
public class UpgradeDialog implements NetCallback {

    public interface Listener {
        /** The check is over: nothing to upgrade, the request failed, or the dialog closed. */
        void onDismiss();

        /** A forced upgrade was declined. */
        void onForceExit();
    }

    private final String appName;
    private final String version;
    private Context appContext;
    private Activity activity;
    private UpgradeCallback callback;
    private Listener listener;

    public UpgradeDialog(String appName, String version) {
        this.appName = appName;
        this.version = version;
    }

    public UpgradeDialog init(Context appContext) {
        this.appContext = appContext;
        return this;
    }

    public void checkUpgrade(Activity activity, UpgradeCallback callback, Listener listener) {
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        ConfigHolder holder = UVoiceApplication.getInstance().getHelper();
        if (holder.upgradeTask != null) {
            return;
        }
        UpgradeRequest request = new UpgradeRequest(this);
        holder.upgradeTask = request;
        request.start(appContext);
    }

    @Override
    public void onTaskResult(BaseTask task, int code) {
        ConfigHolder holder = UVoiceApplication.getInstance().getHelper();
        if (task == null || task.getRequest() != holder.upgradeTask) {
            return;
        }
        ServerConfig config = code == OK ? (ServerConfig) task : null;
        if (config == null || !config.isSuccess() || config.type <= 0 || StringUtil.isEmpty(config.downloadUrl)
                || activity.isFinishing()) {
            end();
            return;
        }
        holder.config = config;
        show(config);
    }

    private void show(final ServerConfig config) {
        final boolean forced = config.type == 2;
        String title = appName + "发现新版本" + (StringUtil.isNotEmpty(config.targetVersion) ? " v" + config.targetVersion : "");
        String message = "当前版本 v" + version + (StringUtil.isNotEmpty(config.tips) ? "\n" + config.tips : "");
        ConfirmDialog dialog = new ConfirmDialog(activity, title, message, "立即升级", forced ? "退出" : "以后再说",
                !forced);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onStart();
                }
                // AppUpgrader's type 1 is the forced download (it exits the app when it ends), type 2
                // the optional one.
                new AppUpgrader(activity, appContext, forced ? 1 : 2, config.downloadUrl, "app_upgrade_cancel")
                        .startUpgrade();
                end();
            }

            @Override
            public void onCancel() {
                if (forced) {
                    if (callback != null) {
                        callback.onExit();
                    }
                    if ((callback == null || callback.isExitOnForce()) && listener != null) {
                        listener.onForceExit();
                    }
                }
                end();
            }
        });
        dialog.show();
    }

    private void end() {
        if (listener != null) {
            listener.onDismiss();
        } else {
            UVoiceApplication.getInstance().getHelper().upgradeTask = null;
        }
    }
}
