/*
 * Drives exporting a work's audio either as a downloaded file or as a shared link. startExport
 * records the URL and source id and shows OutputTypeDialog, and the chosen type (1 file, 2 link)
 * routes through exportAudio or shareAudio. When no URL is known yet, an ExportTask polls for the
 * synthesized work. onResult then fills in the URL and file paths and continues into a download
 * for type 1 or the platform chooser for type 2. A WaitingDialog shows progress, and dismissing it
 * cancels whichever synthesis or download task is still set.
 */
package com.iflytek.uvoice.create.export;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.util.StringUtil;
import com.iflytek.common.util.UrlUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.download.core.DownloadItem;
import com.iflytek.download.core.DownloadListener;
import com.iflytek.download.core.DownloadManager;
import com.iflytek.download.core.DownloadResult;
import com.iflytek.download.core.task.DownloadTask;
import com.iflytek.share.ShareHelper;
import com.iflytek.uvoice.create.pay.PayOrderPlatformFragment;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.user2.WorksDetail;
import com.iflytek.uvoice.res.WorksPlayActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.io.File;

public class ExportController implements DownloadListener, ShareHelper.ShareListener,
		ShareHelper.ShareResultListener, OutputTypeDialog.OutputTypeListener, PollingTask.Listener {
	/**
	 * Prepended to the URL's file name for the saved file and also passed as the first argument of
	 * the fallback share; set it before startExport when a URL is already known, because
	 * prepareFilePaths reads it there.
	 */
	public String fileNamePrefix;
	public String shareTitle;
	public String shareDescription;

	private String audioUrl;
	private String sourceId;
	private WaitingDialog waitingDialog;
	private Context context;
	/**
	 * 1 for file export and 2 for link sharing, as delivered by OutputTypeDialog; onProgress and
	 * onResult branch on it.
	 */
	private int exportType;
	private Bitmap previewBitmap;
	private String filePath;
	private String fileName;
	private String exportDirectory;
	private ShareResultReceiver shareResultReceiver;
	private LinkListener linkListener;
	/**
	 * True once a synthesis poll has started; onDownloadProgress then maps download progress into
	 * the upper half of the bar because synthesis filled the lower half, and exportAudio clears it
	 * before a direct download so that download uses the whole bar.
	 */
	private boolean synthesizing;
	private ExportTask synthesisTask;
	private DownloadTask downloadTask;
	private OutputPlatformDialog platformDialog;

	public ExportController(Context context) {
		this.context = context;

		// Registered here and removed only by release, so every controller needs a matching
		// release call.
		registerShareReceiver();
	}

	private void showToast(int strId) {
		Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
	}

	private void prepareFilePaths() {
		// With prefix "my_" and a URL whose extracted file name is "a.mp3", fileName becomes
		// "my_a.mp3"; filePath joins the export folder string directly to it, so that string must
		// end in a separator.
		fileName = fileNamePrefix + UrlUtil.getFileName(audioUrl);
		exportDirectory = FolderManager.getInstance().getExportFolder();
		filePath = exportDirectory + fileName;
	}

	private void registerShareReceiver() {
		// The null check stops repeated calls from registering a second receiver, and
		// unregisterShareReceiver resets the field.
		if (shareResultReceiver == null) {
			shareResultReceiver = new ShareResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("sharewxsuccess");
			intentFilter.addAction("sharewxcancel");
			intentFilter.addAction("sharewxerror");
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(context);
			localBroadcastManager.registerReceiver(shareResultReceiver,
					intentFilter);
		}
	}

	private void unregisterShareReceiver() {
		if (shareResultReceiver != null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(context);
			localBroadcastManager.unregisterReceiver(shareResultReceiver);
			shareResultReceiver = null;
		}
	}

	/**
	 * Without a URL the work is synthesized first and onResult resumes the export. With a URL, a
	 * non-empty file already at filePath is shared at once; otherwise it is downloaded, and no
	 * waiting dialog is opened here because onDownloadStart opens it.
	 */
	private void exportAudio() {
		// start export
		if (StringUtil.isEmpty(audioUrl)) {
			startSynthesis();
		} else {
			File file = new File(filePath);
			if (file.exists() && file.length() > 0l) {
				shareFile();
			} else {
				synthesizing = false;
				startDownload();
			}
		}
	}

	/**
	 * Link sharing needs only the URL, so nothing is downloaded; without one, synthesis runs and
	 * onResult opens the chooser.
	 */
	private void shareAudio() {
		// start sharing
		if (StringUtil.isEmpty(audioUrl)) {
			startSynthesis();
		} else {
			showShareChooser();
		}
	}

	/**
	 * An existing task object is restarted rather than rebuilt; the field is cleared only by
	 * cancelSynthesisTask.
	 */
	private void startSynthesis() {
		if (synthesisTask == null) {
			synthesisTask = new ExportTask(sourceId);
		}
		synthesisTask.start(context, this);
		showWaitingDialog();

		synthesizing = true;
	}

	private void showWaitingDialog() {
		// A new dialog is made only when none is showing, so later calls such as the one from
		// onDownloadStart after synthesis keep the current dialog and its progress.
		if (waitingDialog == null || !waitingDialog.isShowing()) {
			waitingDialog = new WaitingDialog(context);
			waitingDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Every dismissal, by the cancel button or by dismissWaitingDialog,
							// cancels any task still set, so callers that finished normally clear
							// their task field first.
							cancelSynthesisTask();
							cancelDownload();
							ExportController.this.waitingDialog = null;
						}
					});
			waitingDialog.show();
		}
	}

	private void dismissWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	private void cancelSynthesisTask() {
		if (synthesisTask != null) {
			synthesisTask.cancel();
			synthesisTask = null;
		}
	}

	private void shareFile() {
		File file = new File(filePath);
		// export
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		shareIntent.setType("*/*");
		context.startActivity(Intent.createChooser(shareIntent, "选择导出途径"));
	}

	/**
	 * With share platforms available, choice 1 goes to shareToQQ and choice 2 to
	 * shareHelper.shareToWeixin, and other values do nothing; otherwise the URL goes out as plain
	 * text through the system chooser.
	 */
	private void showShareChooser() {
		// share audio
		if (WorksPlayActivity.hasSharePlatform(context)) {
			// Kept in a field so onShareSuccess can close it; choosing a platform does not close
			// it.
			platformDialog = new OutputPlatformDialog(context,
					new OutputPlatformDialog.OutputPlatformListener() {
						@Override
						public void onPlatformSelected(int platform) {
							ShareHelper shareHelper = new ShareHelper(context);

							switch (platform) {
							case 1:
								shareToQQ(shareHelper);
								break;
							case 2:
								shareHelper.shareToWeixin(audioUrl, 1, ExportController.this);
								break;
							}
						}
					});

			platformDialog.show();
		} else {
			// 直接调用系统分享
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, audioUrl);
			shareIntent.setType("text/plain");
			context.startActivity(Intent.createChooser(shareIntent, "选择导出途径"));
		}
	}

	private void startDownload() {
		// The same id "100" is used for every export download, and progress and completion come
		// back through this class's DownloadListener methods.
		downloadTask = new DownloadTask("100", audioUrl, fileName,
				exportDirectory);
		DownloadManager.getInstance().start(context, downloadTask, this, null);
	}

	private void cancelDownload() {
		// Clearing the field after cancelling means a later dismiss listener run does not cancel
		// it again.
		if (downloadTask != null) {
			DownloadManager.getInstance().cancel(downloadTask);
			downloadTask = null;
		}
	}

	/**
	 * Reached both from onSuccess and from the local broadcast for a successful share.
	 */
	private void onShareSuccess() {
		showToast(R.string.output_success);
		if (platformDialog != null) {
			platformDialog.dismiss();
			platformDialog = null;
		}
	}

	@Override
	public void onSuccess() {
		onShareSuccess();
	}

	@Override
	public void onError(int error) {
		// -5 and -4 open the install dialog with the version-limit and not-installed messages, -6
		// warns that the content is empty, and any other code is ignored.
		switch (error) {
		case -5:
			PayOrderPlatformFragment.showWeixinInstallDialog(context,
					context.getString(R.string.share_weixin_version_limit));
			break;
		case -4:
			PayOrderPlatformFragment.showWeixinInstallDialog(context,
					context.getString(R.string.share_weixin_uninstall));
			break;
		case -6:
			showToast(R.string.sharecontent_empty_tip);
			break;
		}
	}

	@Override
	public void onProgress(int progress, int maxProgress) {
		// show progress
		if (waitingDialog != null) {
			// For a file export, synthesis fills only the first half of the bar because the
			// download fills the second, so a reported 80 shows as 40.
			if (exportType == 1) {
				progress /= 2;
			}
			waitingDialog.updateProgress(progress);
		}
	}

	/**
	 * Each download callback posts its work to the UI thread through the context, which therefore
	 * must be an Activity.
	 */
	@Override
	public void onDownloadFailed(DownloadItem di, int errorCode, DownloadResult result) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaitingDialog();

				showToast(R.string.output_failed);

				downloadTask = null;
			}
		});
	}

	@Override
	public void onDownloadProgress(DownloadItem di, final long progress, final long totalsize,
			DownloadResult result) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: 300 of 1000 bytes gives 30, which shows as 50 + 15 = 65 after synthesis
				// and as 30 otherwise.
				int totalProgress = (int) (progress * 100 / totalsize);
				if (waitingDialog != null) {
					if (synthesizing) {
						waitingDialog
								.updateProgress((int) (50 + totalProgress * 0.5));
					} else {
						waitingDialog.updateProgress(totalProgress);
					}
				}
			}
		});
	}

	@Override
	public void onDownloadStart(DownloadItem di, DownloadResult result) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A download that follows synthesis finds the dialog already showing and keeps it,
				// while a direct download opens it here.
				if (waitingDialog == null || !waitingDialog.isShowing()) {
					showWaitingDialog();
				}
			}
		});
	}

	@Override
	public void onResult(ApiResponse response, PollingTask pt) {
		// The poll has succeeded, so the task is stopped and released before any dismissal,
		// leaving the dismiss listener nothing to cancel.
		cancelSynthesisTask();

		audioUrl = ((WorksDetail) response).works.getAudioUrl();

		prepareFilePaths();

		// The listener hears of the new URL before the download or chooser starts.
		if (linkListener != null) {
			linkListener.onLinkReady(audioUrl);
		}

		// Type 1 keeps the waiting dialog open and synthesizing set, so the download carries the
		// bar on from 50.
		if (exportType == 1) {
			startDownload();
		} else {
			dismissWaitingDialog();

			showShareChooser();
		}
	}

	public void shareToQQ(ShareHelper shareHelper) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, audioUrl);
		shareIntent.setType("text/plain");
		// An explicit component is tried first; if startActivity throws, as it does when no
		// matching activity exists, the share helper path is used with the prefix, description,
		// URL, title and app name, reporting back to this controller.
		try {
			// 优先调QQ,调不成就调分享
			shareIntent.setPackage("com.tencent.mobileqq");
			shareIntent.setClassName("com.tencent.mobileqq",
					"com.tencent.mobileqq.activity.JumpActivity");
			context.startActivity(shareIntent);
		} catch (Exception e) {
			// fall back to the share helper
			shareHelper.shareToQQ(fileNamePrefix, shareDescription, audioUrl,
						shareTitle, null, context.getString(R.string.app_name), this);
		}
	}

	public void setLinkListener(LinkListener listener) {
		linkListener = listener;
	}

	@Override
	public void onNetworkError(PollingTask pt) {
		// A network error and a timeout end the same way: stop the poll, show the failure toast,
		// close the dialog.
		cancelSynthesisTask();

		showToast(R.string.output_failed);
		dismissWaitingDialog();
	}

	public void startExport(String audioUrl, String sourceId) {
		this.audioUrl = audioUrl;
		// Paths are prepared only when a URL is given; otherwise onResult prepares them after
		// synthesis.
		if (StringUtil.isNotEmpty(this.audioUrl)) {
			prepareFilePaths();
		}

		this.sourceId = sourceId;

		OutputTypeDialog dialog = new OutputTypeDialog(context, this);
		dialog.show();

		previewBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.auther_img);
	}

	@Override
	public void onFailed() {
		showToast(R.string.output_failed);
	}

	@Override
	public void onTypeSelected(int type) {
		// Types other than 1 and 2 are stored but start nothing.
		exportType = type;
		if (type == 1) {
			exportAudio();
		} else if (type == 2) {
			shareAudio();
		}
	}

	@Override
	public void onDownloadComplete(DownloadItem di, DownloadResult result) {
		// do output file share
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// downloadTask is cleared before the dialog is closed, so the dismiss listener does
				// not cancel the finished download.
				downloadTask = null;

				dismissWaitingDialog();

				shareFile();
			}
		});
	}

	@Override
	public void onTimeout(PollingTask pt) {
		cancelSynthesisTask();

		showToast(R.string.output_failed);
		dismissWaitingDialog();
	}

	public void release() {
		// Undoes the constructor's registration and recycles the bitmap decoded in startExport.
		unregisterShareReceiver();

		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}

	private class ShareResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Success closes the platform dialog with a toast, error shows the failure toast, and
			// cancel takes no action.
			if (intent != null) {
				String action = intent.getAction();
				if ("sharewxsuccess".equals(action)) {
					onShareSuccess();
				} else if ("sharewxcancel".equals(action)) {

				} else if ("sharewxerror".equals(action)) {
					showToast(R.string.output_failed);

				}
			}
		}
	}

	/**
	 * Receives the audio URL once synthesis produces it; it is not called when startExport already
	 * had a URL.
	 */
	public interface LinkListener {
		void onLinkReady(String url);
	}
}
