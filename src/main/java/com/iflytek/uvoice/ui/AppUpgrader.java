/*
 * Downloads a new application package while showing progress, then installs it, and reacts to the
 * outcome according to the upgrade type. startUpgrade hands a DownloadTask to DownloadManager with
 * this object as listener, and every listener method posts its work to uiHandler. The
 * application-wide upgradeDownloading flag blocks a second download; it is set on start and
 * cleared on failure, on completion, on cancel, or by a delayed message two minutes after start.
 * Type 1 forces the upgrade and exits the app on completion, failure or abandonment, type 2 only
 * cancels the download when abandoned, and any other type gets no callback.
 */
package com.iflytek.uvoice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.iflytek.common.system.ApkInstaller;
import com.iflytek.common.system.FolderManager;
import com.iflytek.common.system.SdCardUtil;
import com.iflytek.common.util.FileUtil;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.res.Analytics;
import com.iflytek.download.core.DownloadItem;
import com.iflytek.download.core.DownloadListener;
import com.iflytek.download.core.DownloadManager;
import com.iflytek.download.core.DownloadResult;
import com.iflytek.download.core.task.DownloadTask;
import com.iflytek.framework.upgrade.ProgressDialog;
import com.iflytek.framework.upgrade.UpgradeCallback;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.res.HometabActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class AppUpgrader implements DownloadListener {
	private Context context;
	private Context appContext;
	private String appName;
	private int upgradeType;
	private String serverUrl;
	private String savePath;
	/**
	 * Non-null only while the dialog is showing; every path that dismisses it also sets it to
	 * null, so later progress posts are ignored.
	 */
	private ProgressDialog progressDialog;
	private String source;

	/**
	 * The running download, kept so cancelUpdateTask can stop it; null when no task is running.
	 */
	private DownloadTask updateTask;

	/**
	 * Runs on the looper of the thread that constructs the upgrader. Message 100 clears the shared
	 * downloading flag, and returning false passes the message on to the default handling.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 100) {
				// 重置下载中标记
				UVoiceApplication.getInstance().upgradeDownloading = false;
			}
			return false;
		}
	});

	/**
	 * Callback for type 2: start, completion and failure do nothing, and leaving only cancels the
	 * download.
	 */
	public class NoopUpgradeCallback extends UpgradeCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onFailure() {
		}

		@Override
		public void onExit() {
			// 取消升级任务
			cancelUpdateTask();
		}
	}

	/**
	 * Callback for type 1: the app is exited whether the download completes, fails or is
	 * abandoned; abandoning also logs the source event and cancels the task first.
	 */
	public class ExitUpgradeCallback extends UpgradeCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete() {
			exitApp();
		}

		@Override
		public void onFailure() {
			exitApp();
		}

		@Override
		public void onExit() {
			Analytics.onEvent(context, source);
			cancelUpdateTask();
			exitApp();
		}
	}

	/** 构造函数 */
	public AppUpgrader(Context context, Context appContext, int upgradeType, String serverUrl, String source) {
		this.context = context;
		this.upgradeType = upgradeType;
		this.serverUrl = serverUrl;
		this.appContext = appContext;
		this.appName = context.getString(R.string.app_name);
		this.savePath = FolderManager.getInstance().getSavePath();
		this.source = source;
	}

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** 显示升级进度条 */
	private void showProgress() {
		this.progressDialog = new ProgressDialog(context, appName, "正在下载安装包...");
		this.progressDialog.setCancelable(true);
		// Cancelling asks for confirmation first, while moving to the background only closes the
		// dialog and leaves the download running.
		this.progressDialog.setListener(new ProgressDialog.ProgressListener() {

			@Override
			public void onCancelRequested() {
				ConfirmDialog dlg = new ConfirmDialog(context, "退出更新？", null, "确认", "取消", true);
				dlg.setListener(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						// 退出程序回调
						UpgradeCallback callback = createCallback();
						if (callback != null) {
							callback.onExit();
						}
					}
				});
				dlg.setGravity(Gravity.CENTER);
				dlg.show();
			}

			@Override
			public void onMovedToBackground() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// 异步升级提示
				showToast("正在后台下载新版本，请稍候");
			}
		});

		// Only type 1 puts the dialog into forced-upgrade mode.
		if (upgradeType == 1) {
			this.progressDialog.setForceUpgrade();
		}
		this.progressDialog.show();
	}

	/**
	 * Maps the upgrade type to its callback: 1 gives exit, 2 gives no-op, and anything else gives
	 * null, which every caller checks for.
	 */
	private UpgradeCallback createCallback() {
		UpgradeCallback callback = null;
		switch (upgradeType) {
		case 1:
			callback = new ExitUpgradeCallback();
			break;
		case 2:
			callback = new NoopUpgradeCallback();
			break;
		default:
			break;
		}
		return callback;
	}

	/** 取消下载任务 */
	private void cancelUpdateTask() {
		// Acts only when a task exists: it cancels the task, forgets it and clears the shared flag
		// so that a new upgrade can start.
		if (this.updateTask != null) {
			DownloadManager.getInstance().cancel(updateTask);
			this.updateTask = null;
			UVoiceApplication.getInstance().upgradeDownloading = false;
		}
	}

	/** 启动后台下载任务 */
	public void startUpgrade() {
		// onStart runs before the SD card and flag checks, so it also fires for requests that are
		// refused.
		UpgradeCallback callback = createCallback();
		// 执行启动回调
		if (callback != null) {
			callback.onStart();
		}
		// 检查SD卡
		if (SdCardUtil.isAvailable()) {
			// 检查任务是否开启
			if (UVoiceApplication.getInstance().upgradeDownloading) {
				// A request made while the flag is set only shows a toast; no dialog, task or
				// failure callback follows.
				Toast.makeText(context, "已经在下载中，请稍后", Toast.LENGTH_SHORT).show();
			} else {
				showProgress();
				// 删除旧的安装包及临时文件
				String apkName = "配音阁.apk";
				// With savePath S, the package path is S + 配音阁.apk and its .temp sibling is that
				// path plus .temp; both are deleted before the new download begins.
				String apkPath = this.savePath + apkName;
				String filePath = apkPath + ".temp";

				FileUtil.deleteFile(apkPath);
				FileUtil.deleteFile(filePath);

				// Kept in updateTask so that cancelUpdateTask can stop it; this upgrader receives
				// its events.
				this.updateTask = new DownloadTask("101", serverUrl, apkName, savePath);

				DownloadManager.getInstance().start(context, this.updateTask, this, null);
			}
		} else {
			// 友好提示
			showToast("请检查SD卡");
			// 执行失败回调
			if (callback != null) {
				// Without an SD card only the failure callback runs, so type 1 exits the app here.
				callback.onFailure();
			}
		}
	}

	/** 退出程序 */
	public void exitApp() {
		// Starts HometabActivity with the extra key_exit_app set to true; nothing is finished
		// directly here.
		Intent intent = new Intent(this.context, HometabActivity.class);
		intent.putExtra("key_exit_app", true);
		context.startActivity(intent);
	}

	@Override
	public void onDownloadStart(DownloadItem item, DownloadResult result) {
		// The flag is set on the handler's thread, and message 100 clears it after 2 * 60 * 1000 =
		// 120000 ms even if no end event arrives.
		this.uiHandler.post(new Runnable() {
			public void run() {
				UVoiceApplication.getInstance().upgradeDownloading = true;
			}
		});
		// 两分钟后重置下载中标记
		this.uiHandler.sendEmptyMessageDelayed(100, 2 * 60 * 1000L);
	}

	@Override
	public void onDownloadProgress(DownloadItem item, final long downloaded, final long total, DownloadResult result) {
		this.uiHandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					// Example: 2500000 of 10000000 bytes gives 0.25 * 100 = 25. With total 0 the
					// float division gives Infinity or NaN, which the int cast turns into
					// Integer.MAX_VALUE or 0.
					int value = (int) ((float) downloaded / total * 100);
					progressDialog.updateProgress(100, value);
				}
			}
		});
	}

	@Override
	public void onDownloadFailed(DownloadItem item, int errorCode, DownloadResult result) {
		this.uiHandler.post(new Runnable() {
			public void run() {
				// 升级失败，允许用户多次进行交互
				UVoiceApplication.getInstance().upgradeDownloading = false;

				// 失败回调
				UpgradeCallback callback = createCallback();
				// The failure callback runs before the toast and before the dialog closes, so type
				// 1 starts exiting at this point.
				if (callback != null) {
					callback.onFailure();
				}
				showToast("升级失败，请稍后再试！");
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			}
		});
	}

	@Override
	public void onDownloadComplete(final DownloadItem item, DownloadResult result) {
		this.uiHandler.post(new Runnable() {
			public void run() {
				UVoiceApplication.getInstance().upgradeDownloading = false;

				// Installs the first file of the finished item, so the item must hold at least one
				// file.
				String filePath = item.getFiles().get(0).getFilePath();
				ApkInstaller.install(appContext, filePath);

				// The install is started before onComplete, so type 1 exits only after handing off
				// the package.
				UpgradeCallback callback = createCallback();
				if (callback != null) {
					callback.onComplete();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
}
