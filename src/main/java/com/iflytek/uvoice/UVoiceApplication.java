/*
 * Application subclass that stores a static reference to itself, runs the app's setup only in the
 * main process, and keeps PlayerService started and bound. ServiceConn fills playerService when
 * binding completes and clears it on disconnect, so getPlayerService can return null while a
 * connection is pending. getHelper creates a ConfigHolder lazily, and resetState discards it along
 * with other cached state.
 */
package com.iflytek.uvoice;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.base.ResetHelper;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.common.util.ProcessUtil;
import com.iflytek.domain.config.DomainConfig;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.config.DomainManager;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.ConfigHolder;
import com.iflytek.uvoice.helper.HelperInitializer;
import com.iflytek.uvoice.config.GuideConfig;

public class UVoiceApplication extends Application {

	private static UVoiceApplication instance;

	/**
	 * 通过 getPlayerService() 获取该变量
	 */
	private PlayerService playerService;

	private ServiceConn playerConnection;

	/**
	 * Set from the result of bindService and cleared only by unbindPlayerService; a service
	 * disconnect leaves it true.
	 */
	private boolean serviceBound = false;

	public static synchronized UVoiceApplication getInstance() {
		if (instance == null) {
			instance = new UVoiceApplication();
		}

		return instance;
	}

	private ConfigHolder helper;

	public GuideConfig baseConfig;

	public UVoiceApplication() {
		instance = this;
	}

	public boolean upgradeDownloading = false;

	private void initDomain() {
		// 初始化 APP Domain
		DomainInitializer.getInstance().init(this);
	}

	/**
	 * 绑定播放服务
	 */
	private void bindPlayerService() {
		if (!serviceBound) {
			playerConnection = new ServiceConn();
			Intent intent = new Intent(this, PlayerService.class);
			// Starting before binding keeps the service running as a started service after
			// unbindPlayerService. If bindService returns false, serviceBound stays false and
			// getPlayerService tries again.
			startService(intent);
			serviceBound = bindService(intent, playerConnection, BIND_AUTO_CREATE);
		}

	}

	private boolean isMainProcess() {
		String processName = ProcessUtil.getProcessName(this);
		// onCreate runs in every process of the app. Only a process named exactly as the package
		// counts as main, and an empty or null name does not.
		return !TextUtils.isEmpty(processName) && getPackageName().equals(processName);
	}

	/**
	 * 解绑播放服务
	 */
	public void unbindPlayerService() {
		if (serviceBound && playerConnection != null) {
			unbindService(playerConnection);
			serviceBound = false;
			playerConnection = null;
		}
	}

	/**
	 * playerService is set later, in onServiceConnected, so this can still return null right after
	 * a rebind or while a binding is still connecting (that binding is kept). Callers must handle
	 * null.
	 */
	public PlayerService getPlayerService() {
		if (playerService == null && !serviceBound) {
			// 解绑已有的服务
			unbindPlayerService();

			// 重新绑定服务
			bindPlayerService();
		}
		return playerService;
	}

	public ConfigHolder getHelper() {
		if (helper == null) {
			helper = new ConfigHolder();
		}
		return helper;
	}

	public void resetState() {
		// The next getHelper call then builds a fresh ConfigHolder.
		helper = null;
		DomainManager.getInstance().clear();
		ResetHelper.reset();
		CreateWorkActivity.clearDurationCache();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("", "UVoiceApplication onCreate");

		if (isMainProcess()) {
			// 初始化 APP Config
			HelperInitializer.init(this);
			// 初始化 APP Cache
			CacheManager.init(this);
			ImageLoader.init(UVoiceApplication.this);
			// 初始化播放服务
			bindPlayerService();
			// 初始化 APP Domain
			initDomain();
			DomainConfig.getInstance().init(this, false);
		}

	}

	public class ServiceConn implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playerService = ((PlayerService.PlayerBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// serviceBound stays true, so getPlayerService will not rebind. A BIND_AUTO_CREATE
			// binding gets onServiceConnected again if the service is recreated.
			playerService = null;
		}

	}
}
