/*
 * Runs background work on request. Static helpers start the service with an "action" extra, and
 * onStartCommand maps that string to one private starter. Each starter cancels and replaces its
 * request field, then starts a new request with this service as the callback. Replies come back
 * through onTaskResult, which picks a branch by matching the reply's request against the fields.
 * It checks status and success, then writes the result into the cache, the application or the
 * domain singleton. The startup action fires the programme-list and base-config requests along
 * with share setup and a data preload; every other action starts one request or clears cached
 * data.
 */
package com.iflytek.uvoice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.util.FileUtil;
import com.iflytek.common.app.PackageUtil;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.platform.share.ShareInitializer;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.DataLoader;
import com.iflytek.uvoice.request.ProgramListRequest;
import com.iflytek.uvoice.request.config.BaseConfigRequest;
import com.iflytek.uvoice.request.config.SynthServerConfigRequest;
import com.iflytek.uvoice.request.order.RechargeOrderTotalCoinsRequest;
import com.iflytek.uvoice.request.user.UserDetailRequest;
import com.iflytek.uvoice.response3.ProgResponse;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.config.SynthServerList;
import com.iflytek.uvoice.model.payment.RechargeCount;
import com.iflytek.uvoice.user2.UserInfoCheck;

import java.io.File;

/**
 * Runs in the background, driven by startService intents. Each action keeps at most one request
 * per field, and onTaskResult tells replies apart by comparing each reply's request with
 * those fields.
 */
public class UVoiceService extends Service implements NetCallback{

    /**
     * Each field holds the request last started for its action, or null once it has been cancelled
     * or its reply handled; programListTask is not cleared on reply and is only replaced by the
     * next startup.
     */
    private BaseConfigRequest initTask;
    private ProgramListRequest programListTask;
    private RechargeOrderTotalCoinsRequest userExtInfoTask;
    private SynthServerConfigRequest synthServerTask;
    private UserDetailRequest refreshUserInfoTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips every action; Android can deliver one when it restarts a sticky
        // service.
        if (intent != null) {
            // The value must equal one of the strings the static helpers put under "action"; an
            // unknown or missing value does nothing.
            String action = intent.getStringExtra("action");
            if ("request_atstart".equals(action)) {
                startAtStartup();
            } else if ("cleardata".equals(action)) {
                clearCachedData();
            } else if ("requestuserextinfo".equals(action)) {
                startUserExtInfoTask();
            } else if ("requestsynthserver".equals(action)) {
                startSynthServerTask(intent.getStringExtra("province"));
            }else if("refresh_userinfo".equals(action)){
                startRefreshUserInfoTask();
            }
        }
        // Returns Service's default start mode; nothing in this class calls stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, so it is used only through startService.
        return null;
    }

    /**
     * Starts the programme-list request, initialises sharing, preloads the virtual anchors, then
     * requests base config. Their replies arrive independently in onTaskResult.
     */
    private void startAtStartup() {
        startProgramListTask();
        ShareInitializer.init(getApplicationContext());
        preloadVirtualAnchors();
        startInitTask();
    }

    private void cancelProgramListTask() {
        if (programListTask != null) {
            programListTask.cancel();
            programListTask = null;
        }
    }

    /**
     * Cancelling first means a reply from the older request no longer matches programListTask, so
     * it falls through every branch of onTaskResult.
     */
    private void startProgramListTask() {
        cancelProgramListTask();
        programListTask = new ProgramListRequest(this);
        programListTask.start(this);
    }

    private void startInitTask() {
        cancelInitTask();
        // The app's version name, read through PackageUtil for this app's own package, is sent
        // with the config request.
        initTask = new BaseConfigRequest(this, PackageUtil
                .getVersionName(this, getPackageName()));
        initTask.start(this);
    }

    private void cancelInitTask() {
        if (initTask != null) {
            initTask.cancel();
            initTask = null;
        }
    }

    /**
     * province is taken as is from the intent extra and is null if the caller put none.
     */
    private void startSynthServerTask(String province) {
        cancelSynthServerTask();
        synthServerTask = new SynthServerConfigRequest(this, province);
        synthServerTask.start(this);
    }

    private void cancelSynthServerTask() {
        if (synthServerTask != null) {
            synthServerTask.cancel();
            synthServerTask = null;
        }
    }


    private void preloadVirtualAnchors() {
        // The loader lives only in this method; the service keeps no reference to it.
        DataLoader dataLoader = new DataLoader(null);
        dataLoader.load(this,"1",null);
    }

    private void clearCachedData() {
        // Clears the cached background-music category first, then deletes the cache folder by its
        // path through FileUtil.
        CacheManager.removeBgMusicCategory();
        FolderManager fileManager = FolderManager.getInstance();
        File file = new File(fileManager.getCacheDirPath());
        FileUtil.deleteFile(file.getPath());
    }

    /**
     * Each static helper below sends an explicit intent to this service, and the action string it
     * sets must match the one onStartCommand compares against.
     */
    public static void requestAtStart(Context context) {
        Intent intent = new Intent(context, UVoiceService.class);
        intent.putExtra("action", "request_atstart");
        context.startService(intent);
    }

    public static void clearData(Context context) {
        Intent intent = new Intent(context, UVoiceService.class);
        intent.putExtra("action", "cleardata");
        context.startService(intent);
    }

    public static void requestUserExtInfo(Context context) {
        Intent intent = new Intent(context, UVoiceService.class);
        intent.putExtra("action", "requestuserextinfo");
        context.startService(intent);
    }

    /**
     * province travels in its own extra, which onStartCommand reads only for this action.
     */
    public static void requestSynthServer(Context context, String province) {
        Intent intent = new Intent(context, UVoiceService.class);
        intent.putExtra("action", "requestsynthserver");
        intent.putExtra("province", province);
        context.startService(intent);
    }

    private void startUserExtInfoTask() {
        cancelUserExtInfoTask();
        userExtInfoTask = new RechargeOrderTotalCoinsRequest(this);
        userExtInfoTask.start(this);
    }

    /**
     * 刷新用户信息，由外部发起
     */
    public static void refreshUserInfo(Context context) {
        Intent intent = new Intent(context, UVoiceService.class);
        intent.putExtra("action", "refresh_userinfo");
        context.startService(intent);
    }
    private void cancelUserExtInfoTask() {
        if (userExtInfoTask != null) {
            userExtInfoTask.cancel();
            userExtInfoTask = null;
        }
    }

    /**
     * Like the other starters, it cancels any pending user-detail request, so only the newest
     * reply can update the user.
     */
    private void startRefreshUserInfoTask() {
        cancelRefreshUserInfoTask();
        refreshUserInfoTask = new UserDetailRequest(this);
        refreshUserInfoTask.start(this);
    }

    private void cancelRefreshUserInfoTask() {
        if (refreshUserInfoTask!=null) {
            refreshUserInfoTask.cancel();
            refreshUserInfoTask = null;
        }
    }
    @Override
    public void onTaskResult(BaseTask task, int errStatus) {
        // A null task is ignored; otherwise the first field that holds the very same request
        // object, compared by reference, picks the branch.
        if (task != null) {
            if (task.getRequest() == programListTask) {
                if (OK == errStatus) {
                    // A reply with OK status is read as ProgResponse and cached only if it reports
                    // success; other statuses are dropped silently.
                    ProgResponse mResult = (ProgResponse) task;
                    if (mResult.isSuccess()) {
                        CacheManager.saveRecommendProg(mResult);
                    }
                }
            } else if (task.getRequest() == userExtInfoTask) {
                // The field is cleared before the reply is read, so the next start creates a fresh
                // request instead of cancelling this finished one.
                cancelUserExtInfoTask();
                if (OK == errStatus) {
                    RechargeCount result = (RechargeCount) task;
                    if (result.isSuccess()) {
                        DomainInitializer.getInstance().balance = (result
                                .getCount());
                        // In-process listeners for "reqcoins_success" are notified only after
                        // balance has been updated.
                        Intent successIntent = new Intent("reqcoins_success");
                        LocalBroadcastManager.getInstance(UVoiceService.this).sendBroadcast(
                                successIntent);
                    }
                }
            } else if (task.getRequest() == initTask) {
                cancelInitTask();
                if (OK == errStatus) {
                    GuideConfig result = (GuideConfig) task;
                    if (result.isSuccess()) {
                        // The config is kept on the application instance for immediate reads and
                        // also written to the cache.
                        UVoiceApplication.getInstance().baseConfig = result;
                        CacheManager.saveAppBaseConfig(result);
                    }
                }
            } else if (task.getRequest() == synthServerTask) {
                // Same pattern as the branches above: clear the field, then cache the server list
                // only on OK status and success.
                cancelSynthServerTask();
                if (OK == errStatus) {
                    SynthServerList result = (SynthServerList) task;
                    if (result.isSuccess()) {
                        CacheManager.saveAppSynthServer(result);
                    }
                }
            }else if(task.getRequest()==refreshUserInfoTask){
                cancelRefreshUserInfoTask();
                if(errStatus==OK){
                    UserInfoCheck userInfoCheck = (UserInfoCheck) task;
                    // User info is stored only when the reply succeeded and reports a logged-in
                    // user; a logged-out reply leaves the stored user unchanged.
                    if(userInfoCheck.isSuccess()&&userInfoCheck.isLoggedIn()){
                        DomainInitializer.getInstance().setUserInfo(UVoiceService.this,userInfoCheck.userInfo);
                    }
                }
            }
        }
    }
}
