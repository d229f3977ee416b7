/*
 * Lists the background music of one category, which arrives in the "category" argument, and lets
 * the user preview a track or pick one. loadData reads the cached list on a CacheManager worker
 * and posts message 100011. handleMessage then shows that list and, except for the built-in "-1"
 * category, asks the server for page 0; later pages are appended through XRecyclerView's load-more
 * callback. Picking a track uses a local file, downloading it through DownloadManager when needed,
 * and finishWithResult hands it back to the host activity. bgMusicResult is shared by the cache,
 * network and paging paths, and selectedPosition and pendingMusic carry the chosen item from the
 * click to the download callbacks.
 */
package com.iflytek.uvoice.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.common.system.FolderManager;
import com.iflytek.common.system.NetworkUtil;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.Md5Util;
import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.BgMusic;
import com.iflytek.domain.bean.Category;
import com.iflytek.download.core.DownloadItem;
import com.iflytek.download.core.DownloadListener;
import com.iflytek.download.core.DownloadManager;
import com.iflytek.download.core.DownloadResult;
import com.iflytek.download.core.task.DownloadTask;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.request.BgMusicByCategoryRequest;
import com.iflytek.uvoice.response3.BgMusicResponse;
import com.iflytek.uvoice.res.BaseBusinessFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.io.File;
import java.util.ArrayList;

public class BgMusicFragment extends BaseBusinessFragment implements View.OnClickListener, DownloadListener, 
	NetCallback, BgMusicAdapter.OnMusicItemListener
{	
	private XRecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private ViewStub emptyViewStub;
	private View emptyView;
	private TextView emptyTextView;
	private BgMusicAdapter adapter;
	
	private Category category;
	/**
	 * Holds the list the adapter shows: first the cached copy, then a network first page if
	 * nothing was cached, with later pages appended in place; pageIndex records the last page
	 * merged.
	 */
	private BgMusicResponse bgMusicResult;
	/**
	 * onTaskResult compares these fields with a reply's request by reference, so a reply whose
	 * request matches neither current field is ignored.
	 */
	private BgMusicByCategoryRequest firstPageRequest;
	private BgMusicByCategoryRequest nextPageRequest;
	/**
	 * Set by downloadOrPlay before a download starts and read by the download callbacks on the UI
	 * thread.
	 */
	private int selectedPosition;
	private BgMusic pendingMusic;
	
	private DownloadTask downloadTask;
	/**
	 * Counts progress callbacks so the adapter is updated only on every sixth one.
	 */
	private int progressCounter;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.bgmusic_fragment_layout, null);
		initViews(view);
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			category = (Category)bundle.getSerializable("category");
		}
		return view;
	}
	
	@Override
	protected void loadData()
	{
		// The cache read is skipped when a non-empty list is already held; in that case no 100011
		// message is posted and no request is made.
		if(bgMusicResult == null 
			|| bgMusicResult.getBgMusicCount() <= 0)
		{
			// The cache is read off the UI thread, and the result is used only after the 100011
			// message reaches handleMessage.
			CacheManager.execute(new Runnable() {		
				@Override
				public void run() {
					if(category != null)
					{
						bgMusicResult = CacheManager.getBgMusicResult(category.category_id);
					}
					handler.sendEmptyMessage(100011);
				}
			});
		}
	}
	
	@Override
	protected void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		case 100011:
			// The "-1" category is never fetched from the server. When its cache is empty, it is
			// seeded with one item whose music_id is "-1", which onDownloadClick returns without
			// any download, and that seed is written to the cache.
			if(category != null && "-1".equals(category.category_id))
			{
				if(bgMusicResult == null || bgMusicResult.getBgMusicCount() <= 0)
				{
					bgMusicResult = new BgMusicResponse();
					bgMusicResult.status = "0";
					BgMusic bgMusic = new BgMusic();
					bgMusic.music_id = "-1";
					bgMusic.music_name = "无音乐";
					bgMusicResult.addBgMusic(bgMusic);
					CacheManager.saveBgMusicResult(bgMusicResult, category.category_id);
				}
				showMusicList(bgMusicResult.bgMusics);
			}
			else
			{
				// Cached items are shown at once and the first page is still requested;
				// onMusicListLoaded replaces the list only when nothing was cached.
				if (bgMusicResult != null && bgMusicResult.getBgMusicCount() > 0)
				{
					showMusicList(bgMusicResult.bgMusics);
				} 
				
				requestFirstPage();
			}
			
			break;
		}
	}
	
	@Override
	public void onDownloadStart(DownloadItem item, DownloadResult result) 
	{
		// Every adapter change from a download callback is posted with runOnUiThread, and a null
		// activity drops the event.
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() 
				{
					if(adapter != null)
					{
						// Marks the row chosen in downloadOrPlay with state 1 and resets its
						// progress to 0.
						adapter.setDownloadState(1, selectedPosition);
						adapter.setDownloadProgress(0);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
	
	@Override
	public void onDownloadProgress(DownloadItem item, final long currentSize,
			final long totalSize, DownloadResult result) 
	{
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() 
				{
					// The counter runs from 1 to 5 without effect, and on the sixth call it resets
					// to 0 and pushes the percentage. For example, 512 of 2048 bytes gives
					// 512*100/2048 = 25. Multiplying in long before the int cast avoids overflow
					// on large sizes.
					progressCounter ++;
					if(progressCounter > 5)
					{
						progressCounter = 0;
						
						if(adapter != null)
						{
							adapter.setDownloadProgress((int)(currentSize * 100 / totalSize));
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onDownloadFailed(DownloadItem item, int errorCode, DownloadResult result) 
	{
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() 
				{
					// Clearing downloadTask lets the next click start a fresh download; the
					// adapter gets state 0 with no row (-1).
					downloadTask = null;
					if(adapter != null)
					{
						adapter.setDownloadState(0, -1);
					}
				}
			});
		}
	}
	
	@Override
	public void onDownloadComplete(DownloadItem item, DownloadResult result) 
	{
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() 
				{
					if(adapter != null)
					{
						adapter.setDownloadState(2, selectedPosition);
						// downloadTask still holds the finished task here, because only failure,
						// cancelDownload and a new download replace it. Its file path is attached
						// to pendingMusic before the activity is finished with it.
						pendingMusic.mFilePath = downloadTask.getFilePath();
						finishWithResult(pendingMusic);
					}
				}
			});
		}
	}
	
	@Override
	public void onTaskResult(BaseTask task, int type) 
	{
		// Replies are routed by comparing the task's request with the two current request fields
		// by reference.
		if(task.getRequest() == firstPageRequest)
		{
			onMusicListLoaded(task, type);
		}
		else if(task.getRequest() == nextPageRequest)
		{
			// Next-page results go to onNextPageLoaded, which handles their errors and also
			// appends successful pages.
			onNextPageLoaded(task, type);
		}
	}

	@Override
	public void onPlayClick(BgMusic bgMusic, int position) 
	{
		// Items without an audio URL cannot be previewed, so the click is ignored.
		if(bgMusic == null || !StringUtil.isNotEmpty(bgMusic.audio_url))
		{
			return;
		}
	
		// The row position is passed as playType and the category id, converted by CoinUtil.toInt,
		// as playId, so playMusic can tell a repeat click on the same row from a new one. Only a
		// result of 1, meaning playback started, marks the row as playing.
		if(playMusic(bgMusic, position, CoinUtil.toInt(category.category_id)) == 1)
		{
			if(adapter != null)
			{
				adapter.setPlayingPosition(position);
				adapter.setPlayable(currentPlayable);
			}
		}
	}

	@Override
	public void onDownloadClick(BgMusic bgMusic, int position) 
	{
		if(bgMusic == null)
		{
			return;
		}
		
		if(("-1").equals(bgMusic.music_id))
		{
			finishWithResult(bgMusic);
		}
		else if(!DownloadManager.getInstance().isDownloading()
			|| downloadTask == null)
		{
			downloadOrPlay(bgMusic, position);
		}
		else
		{
			// A click on the item whose music_id is the running task's id cancels that
			// download. Any other item starts its own download.
			if(bgMusic.music_id.equals(downloadTask.getTaskId()))
			{
				cancelDownload();
			}
			else
			{
				downloadOrPlay(bgMusic, position);
			}
		}
	}
	
	@Override
	public void onDestroy() 
	{	
		super.onDestroy();
		// Pausing or destroying the fragment cancels any running download and clears downloadTask,
		// so the next click starts over.
		cancelDownload();
	}
	
	@Override
	public void onPause() 
	{	
		super.onPause();
		cancelDownload();
	}
	
	@Override
	protected void onPlayStarted() {
		super.onPlayStarted();
		// Each player state change redraws all rows so the adapter can show the new state.
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPlayOpening() {
		super.onPlayOpening();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPlayStopped()
	{
		super.onPlayStopped();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPlayPaused()
	{
		super.onPlayPaused();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPlaybackError()
	{
		super.onPlaybackError();
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
			// After an error the adapter also loses its playable, while the inherited
			// currentPlayable is left as it is.
			adapter.setPlayable(null);
		}
	}
	
	@Override
	public void onCancel(DialogInterface dlg) 
	{
		ActionDialog dialog = (ActionDialog)dlg;
		// Cancelling the dialog with id 0 cancels and clears the first-page request, so its reply
		// no longer matches in onTaskResult.
		switch (dialog.getDialogId())
		{
		case 0:
			cancelFirstPageRequest();
			
			break;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// The empty view is clickable and retries the first page.
		if(v == emptyView)
		{
			requestFirstPage();
		}
	}
	
	private void initViews(View contentView)
	{
		emptyViewStub = (ViewStub)contentView.findViewById(R.id.emptyview_stub);
		recyclerView = (XRecyclerView)contentView.findViewById(R.id.bgmusic_xrv);
		layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
			@Override
			public void onLoadMore() {
				// loadNextPage returns false when there is no category, no list or no further
				// page, and the footer is then closed with loadMoreEnd instead of waiting for a
				// reply that will not come.
				if(!loadNextPage()){
					recyclerView.loadMoreEnd();
				}
			}
		});
	}
	
	private void finishWithResult(BgMusic bgMusic)
	{
		Intent data = new Intent();
		data.putExtra("bgmusic", bgMusic);
		data.putExtra("category", category);
		// The chosen item goes back under "bgmusic" and its category under "category" with
		// RESULT_OK, and the host activity is finished; every successful pick ends here.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
	
	private void showMusicList(ArrayList<BgMusic> bgMusics)
	{
		// A new adapter is built on each call and replaces any earlier one.
		adapter = new BgMusicAdapter(activity, bgMusics, this);
		recyclerView.setAdapter(adapter);
	}
	
	private void showEmptyState(boolean enable, boolean alertTip)
	{
		// When enable is true, the list is hidden and the lazily inflated empty view is shown,
		// with alertTip choosing the network-failure text over the no-resource text. When it is
		// false, the list is shown again.
		if(enable)
		{
			ensureEmptyView();
			if(emptyTextView != null && emptyView != null)
			{
				if(alertTip)
				{
					emptyTextView.setText(activity.getString(R.string.net_fail_tip));
				}
				else
				{
					emptyTextView.setText(activity.getString(R.string.no_resource_try_click_again));
				}
				
				recyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			recyclerView.setVisibility(View.VISIBLE);
			if(emptyView != null)
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	private void onMusicListLoaded(BaseTask task, int type)
	{
		dismissLoading();
		
		// Network errors and timeouts show the failure view only when nothing cached is on screen;
		// otherwise the cached list stays.
		if(type == NetCallback.NETWORK_ERROR)
		{
			if(!hasCachedItems())
			{
				showEmptyState(true, true);
			}
		}
		else if(type == NetCallback.TIMEOUT)
		{
			if(!hasCachedItems())
			{
				showEmptyState(true, true);
			}
		}
		else
		{
			BgMusicResponse response = (BgMusicResponse)task;
			if (response.isSuccess())
			{
				if (response.getBgMusicCount() > 0)
				{
					// A non-empty first page replaces the list only when nothing was cached; when
					// a cached list is shown, the new page is only saved for the next load.
					if (!hasCachedItems())
					{
						showEmptyState(false, false);
						recyclerView.reset();
						bgMusicResult = response;
						showMusicList(bgMusicResult.bgMusics);
					}
				} 
				else
				{
					if (!hasCachedItems())
					{
						showEmptyState(true, false);
					}
				}
				
				// Every successful reply is cached under this category's id, even an empty one,
				// and loadData reads it back next time.
				CacheManager.saveBgMusicResult(response, category.category_id);
			} 
			else
			{
				if(!hasCachedItems())
				{
					showEmptyState(true, false);
				}
			}
		}
	}
	
	private void onNextPageLoaded(BaseTask task, int type)
	{
		if(task.getRequest() == nextPageRequest)
		{
			if(type == NetCallback.NETWORK_ERROR)
			{
				showToast(R.string.network_exception_retry_later);
				// A network failure ends load-more with loadMoreComplete(-1), a server-side
				// failure with 0, and a page that leaves more to load with 1.
				recyclerView.loadMoreComplete(-1);
			}
			else if(type == NetCallback.TIMEOUT)
			{
				showToast(R.string.network_timeout);
				recyclerView.loadMoreComplete(-1);
			}
			else
			{
				BgMusicResponse response = (BgMusicResponse)task;
				if(response.isSuccess())
				{
					if(response.getBgMusicCount() > 0)
					{
						bgMusicResult.addBgMusics(response.bgMusics);
						// Recording the page just merged makes the next loadNextPage ask for the
						// following one. After page 0, a successful request for page 1 sets
						// pageIndex to 1, and the next scroll asks for page 2.
						bgMusicResult.pageIndex = (nextPageRequest != null) ? nextPageRequest.pageIndex : 0;
						adapter.notifyDataSetChanged();
						if(!bgMusicResult.hasMore())
						{
							recyclerView.loadMoreEnd();
						}
						else
						{
							recyclerView.loadMoreComplete(1);
						}
					}
					else
					{
						// An empty page ends loading more, whatever hasMore would say.
						recyclerView.loadMoreEnd();
					}
				}
				else
				{
					showToast(response.getMessage());
					recyclerView.loadMoreComplete(0);
				}
			}
		}
	}
	
	private void downloadOrPlay(BgMusic bgMusic, int position)
	{
		if(bgMusic == null
			|| !StringUtil.isNotEmpty(bgMusic.audio_url))
		{
			return;
		}
		
		selectedPosition = position;
		pendingMusic = bgMusic;
		// playMusic builds the same path, so a downloaded track is later previewed from disk. The
		// path joins the directory string and the name without adding a separator.
		String fileName = buildMusicFileName(bgMusic.music_name, bgMusic.audio_url);
		String fileDir = FolderManager.getInstance().getBgMusicDir();
		File musicFile = new File(fileDir + fileName);
		// A non-empty file already on disk is returned at once, without downloading; an empty file
		// counts as missing and is fetched again.
		if(musicFile.exists()
			&& musicFile.length() > 0)
		{
			pendingMusic.mFilePath = fileDir + fileName;
			finishWithResult(pendingMusic);
		}
		else
		{
			if(!NetworkUtil.isNetworkAvailable(activity))
			{
				showToast(R.string.network_exception_retry_later);
				return;
			}
			
			showToast("正在下载，请稍等...");
			// The task id comes from getMusicId, and onDownloadClick compares it with music_id to
			// detect a click on the running item; the manager reports back to this fragment.
			downloadTask = new DownloadTask(bgMusic.getMusicId(),
					bgMusic.audio_url, fileName, fileDir);
			DownloadManager.getInstance().start(activity, downloadTask, BgMusicFragment.this, null);
		}
	}
	
	private int playMusic(BgMusic bgMusic, int playType, int playId)
	{
		// Returns -1 when there is no item or no player service, 0 when a click on the current row
		// stopped playback, and 1 when playback was started.
		int res = -1;
		
		if (bgMusic != null)
		{
			PlayerService service = PlayerHelper.getPlayerService();
			if (service != null)
			{
				PlayStatus playStatus = service.getPlayStatus();
				// A new source is played when the service's list is not this fragment's
				// currentPlayable, or when the row or category differs. The same row clicked while
				// opening, preparing or playing stops instead, and in any other state it is
				// replayed.
				if (service.getCurrentPlayList() != currentPlayable
						|| playId != this.playId || playType != this.playType)
				{
					res = 1;
					String fileName = buildMusicFileName(bgMusic.music_name, bgMusic.audio_url);
					String fileDir = FolderManager.getInstance().getBgMusicDir();
					File musicFile = new File(fileDir + fileName);
					// The local file is preferred over streaming from audio_url when it exists and
					// is not empty.
					if(musicFile.exists()
						&& musicFile.length() > 0)
					{
						currentPlayable = new AudioSource(fileDir + fileName);
					}
					else
					{						
						currentPlayable = new AudioSource(bgMusic.audio_url);
					}
					
					service.play(currentPlayable);
					// Remembering row and category is what makes the next click on the same row a
					// stop rather than a restart.
					this.playType = playType;
					this.playId = playId;
				} 
				else
				{
					if (playStatus == PlayStatus.OPENING
							|| playStatus == PlayStatus.PREPARE
							|| playStatus == PlayStatus.PLAYING)
					{
						res = 0;
						service.stop();
					}
					else
					{
						res = 1;
						
						String fileName = buildMusicFileName(bgMusic.music_name, bgMusic.audio_url);
						String fileDir = FolderManager.getInstance().getBgMusicDir();
						File musicFile = new File(fileDir + fileName);
						if(musicFile.exists()
							&& musicFile.length() > 0)
						{
							currentPlayable = new AudioSource(fileDir + fileName);
						}
						else
						{
							currentPlayable = new AudioSource(bgMusic.audio_url);
						}
						service.play(currentPlayable);
					}
				}
			}
		}
		
		return res;
	}
	
	public static String buildMusicFileName(String musicName, String url)
	{
		// MD5 of the music name and URL concatenated, so the same pair always gives the same name
		// and a change to either gives a new one; no extension is added.
		return Md5Util.md5(musicName + url);
	}
	
	private void ensureEmptyView()
	{
		// A ViewStub can be inflated only once, so the stub is dropped after the first inflate and
		// emptyView is reused from then on.
		if(emptyView == null
			&& emptyViewStub != null)
		{
			emptyView = emptyViewStub.inflate();
			emptyTextView = (TextView)emptyView.findViewById(R.id.empty_image);
			emptyView.setOnClickListener(this);

			emptyViewStub = null;
		}
	}
	
	private void requestFirstPage()
	{
		if(category != null)
		{
			// Any earlier first-page request is cancelled so only the newest reply is handled;
			// page 0 is requested.
			cancelFirstPageRequest();
			firstPageRequest = new BgMusicByCategoryRequest(this, category.category_id, 0, 20, true);
			firstPageRequest.start(activity);

			// The loading indicator appears only when nothing cached is shown and the fragment is
			// visible, so a refresh behind a cached list stays silent.
			if(!hasCachedItems())
			{
				if(isVisible())
				{
					showLoading(-1, true, 0);
				}
			}
		}
	}
	
	private boolean hasCachedItems()
	{
		// True only when a non-empty list is held; the network callbacks use it to keep cached
		// content on screen instead of the empty or loading views.
		return (bgMusicResult != null && bgMusicResult.getBgMusicCount() > 0);
	}
	
	private void cancelFirstPageRequest()
	{
		if(firstPageRequest != null)
		{
			firstPageRequest.cancel();
			firstPageRequest = null;
		}
	}
	
	private boolean loadNextPage()
	{
		boolean res = false;
		
		// Returns true only when a request was started, which needs a category, a list, and
		// hasMore reporting another page.
		if(category != null
			&& bgMusicResult != null
			&& bgMusicResult.hasMore())
		{
			cancelNextPageRequest();
			nextPageRequest = new BgMusicByCategoryRequest(this, category.category_id,
					bgMusicResult.pageIndex + 1, 20, false);
			nextPageRequest.start(activity);
			
			res = true;
		}
		
		return res;
	}
	
	private void cancelNextPageRequest()
	{
		if(nextPageRequest != null)
		{
			nextPageRequest.cancel();
			nextPageRequest = null;
		}
	}
	
	private void cancelDownload()
	{
		if(downloadTask != null)
		{
			DownloadManager.getInstance().cancel(downloadTask);
			downloadTask = null;
		}
	}
}
