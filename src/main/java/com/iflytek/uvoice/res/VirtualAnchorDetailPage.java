/*
 * A page for one anchor chosen from a list, showing the anchor's details, works and, for type 1
 * anchors, prices in a VirtualAnchorDetailAdapter. Every network reply comes through onTaskResult,
 * which picks a handler by comparing the reply's request with the four stored request fields; a
 * cancelled request has its field set to null and no longer matches. Works lists are cached in
 * memory by speakerNo and on disk through WorkCache, while price lists are cached in memory only.
 * Switching anchors stops playback and drops pending requests. Then it either reuses data for
 * anchors already fetched or fetches details again. The create button behaves according to the
 * anchor's type.
 */
package com.iflytek.uvoice.res;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.domain.bean.Works;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.helper.WorkCache;
import com.iflytek.uvoice.request.SpeakerPriceListRequest;
import com.iflytek.uvoice.request.SpeakerRequest;
import com.iflytek.uvoice.request.SpeakerWorksRequest;
import com.iflytek.uvoice.response3.SpeakerPricePagedResponse;
import com.iflytek.uvoice.response3.UserInfoResponse;
import com.iflytek.uvoice.response3.WorksListResponse;
import com.iflytek.uvoice.speaker.Speaker;
import com.iflytek.uvoice.res.adapter.VirtualAnchorDetailAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 查看电子主播关联的作品
public class VirtualAnchorDetailPage extends BasePage implements View.OnClickListener,NetCallback,VirtualAnchorDetailAdapter.DetailActionListener,XRecyclerView.LoadingListener
{
	/**
	 * Shared with the adapter; each successful detail reply replaces the entry at selectedIndex
	 * with the fetched speaker.
	 */
	private ArrayList<Speaker> speakerList;

	/**
	 * Position of the current anchor in speakerList. If it is out of range at construction,
	 * selectedSpeaker stays null and none of the loads run.
	 */
	private int selectedIndex;
	
	private Speaker selectedSpeaker;

	// 小滑动列表布局
	private XRecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	
	private VirtualAnchorDetailAdapter adapter;
	
	private TextView createButton;

	// 加载失败布局的占位
	private ViewStub failedViewStub;

	// 加载失败提示布局
	private View emptyView;
	
	private TextView emptyTextView;
	
	private View contentLayout;

	/**
	 * When true, the create action returns the type 1 speaker to the caller instead of opening the
	 * create screen.
	 */
	private boolean returnResult = false;
	
	// 缓存主播的作品列表
	private Map<String,WorksListResponse> worksCache = new HashMap<String,WorksListResponse>();
	
	// 缓存主播的定价列表
	private Map<String,SpeakerPricePagedResponse> priceCache = new HashMap<String,SpeakerPricePagedResponse>();
	
	// 专辑详情
	private SpeakerRequest detailRequest;

	// 专辑中的定价的列表
	private SpeakerPriceListRequest priceRequest;

	// 专辑作品
	private SpeakerWorksRequest worksRequest;

	// 专辑更多作品
	private SpeakerWorksRequest moreWorksRequest;

	/**
	 * Both the shown works and the list that later pages are appended to; it is the same object
	 * stored in worksCache, so appends also change the cached entry.
	 */
	private WorksListResponse worksList;
	
	public VirtualAnchorDetailPage(Context context, Application application, AnimationActivity parent,
			ArrayList<Speaker> speakerList, int selectedIndex, boolean result)
	{
		super(context, application, parent);

		this.speakerList = speakerList;

		this.selectedIndex = selectedIndex;

		if (this.selectedIndex >= 0 && this.selectedIndex < this.speakerList.size())
		{
			this.selectedSpeaker = this.speakerList.get(this.selectedIndex);
		}
		this.returnResult = result;

	}

	/**
	 * Looks in memory first, then in the disk cache, then on the network. An entry with no works
	 * counts as a miss. A disk hit is copied into memory, and any hit is shown at once with the
	 * loading indicator dismissed.
	 */
	private void loadWorks()
	{
		if (selectedSpeaker != null)
		{
			// 从内存拿
			WorksListResponse worksResponse = worksCache.get(selectedSpeaker.speakerNo);
			// 内存没有，去文件cache拿
			if(worksResponse==null||worksResponse.getWorksCount()<=0)
			{
				worksResponse = WorkCache.getSpeakerWorks(selectedSpeaker.speakerNo);
				if(worksResponse!=null&&worksResponse.getWorksCount()>0)
				{
					worksCache.put(selectedSpeaker.speakerNo, worksResponse);
				}
			}
			
			if (worksResponse==null||worksResponse.getWorksCount()<=0)
			{
				cancelWorksRequest();
				// Any earlier first-page request is cancelled first, so only the newest one can
				// match in onTaskResult.
				worksRequest = new SpeakerWorksRequest(this, 0, 20, true, selectedSpeaker.speakerNo);
				worksRequest.start(context);
			}
			else
			{
				dismissLoading();
				worksList = worksResponse;
				updateAdapter(null, worksList.works);
			}
		}
	}
	
	private void cancelWorksRequest()
	{
		if(worksRequest!=null)
		{
			worksRequest.cancel();
			worksRequest = null;
		}
	}
	
	private void cancelMoreWorksRequest()
	{
		if(moreWorksRequest!=null)
		{
			moreWorksRequest.cancel();
			moreWorksRequest = null;
		}
	}

	/**
	 * Asks for the page after worksList.pageIndex and returns false when there is no list, no
	 * anchor or no further page, so the caller can mark the list as ended.
	 */
	private boolean loadMoreWorks()
	{
		boolean ret = false;
		if (selectedSpeaker != null && worksList != null && worksList.hasMore())
		{
			moreWorksRequest = new SpeakerWorksRequest(this,worksList.pageIndex+1, 20, false, selectedSpeaker.speakerNo);
			moreWorksRequest.start(context);
			ret = true;
		}
		return ret;
	}
	

	/**
	 * Type 1 either hands the speaker back as the activity result or opens creation with fromtype
	 * 4, then stops playback. Type 2 opens the platform dialog with the anchor's shop URL. Other
	 * types do nothing.
	 */
	private void onCreateAction()
	{
		if(selectedSpeaker!=null)
		{
			if(selectedSpeaker.speakerType==1)
			{
				//选择完毕后退出
				if(returnResult)
				{
					Intent intent = new Intent();
					intent.putExtra("speakers", selectedSpeaker);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
					stopPlay();
				}
				else
				{
					Intent intent = CreateWorkActivity.createIntent(context, null, selectedSpeaker, null, 0, null,null);
					intent.putExtra("fromtype", 4);
					activity.startActivityWithAnim(intent, R.anim.push_left_in, R.anim.push_right_out);
					stopPlay();
				}
			}
			else if(selectedSpeaker.speakerType==2)
			{
				RealAnchorPlatformDialog dialog = new RealAnchorPlatformDialog(context,selectedSpeaker.shopMobileUrl);
				dialog.show();
			}
		}
		
	}

	@Override
	protected View createView()
	{
		// The adapter is created here with the selected speaker and no works, so later calls only
		// update it.
		View v = LayoutInflater.from(context).inflate(R.layout.virtualanchor_detail_layout, null);
		bindViews(v);
		updateAdapter(selectedSpeaker,null);

		return v;
	}

	@Override
	public CharSequence getTitle()
	{
		return "主播详情";
	}

	@Override
	protected void loadData()
	{
		// The first anchor is loaded here, without waiting for the gallery to report its
		// initial selection.
		loadDetail();
	}
	
	// 获取内容布局和非（加载失败）布局
	private void bindViews(View v)
	{
		contentLayout = v.findViewById(R.id.content_layout);
		recyclerView = (XRecyclerView)v.findViewById(R.id.recyclerview);
		createButton = (TextView)v.findViewById(R.id.create_btn);
		
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setLoadingMoreEnabled(true);
		
		//设置列表滑动事件监听器
		recyclerView.setLoadingListener(this);
		
		createButton.setOnClickListener(this);
		updateCreateButtonText();
		
		failedViewStub = (ViewStub)v.findViewById(R.id.query_failed_view_stub);
	}
	
	// 切换内容布局和失败提示布局
	private void setEmptyState(boolean isEmpty,boolean isError)
	{
		if(isEmpty)
		{
			ensureEmptyView();
			if(emptyTextView!=null&&emptyView!=null)
			{
				if(isError)
				{
					emptyTextView.setText(activity.getString(R.string.net_fail_tip));
				}
				else
				{
					emptyTextView.setText(activity.getString(R.string.no_resource_try_click_again));
				}
				contentLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			contentLayout.setVisibility(View.VISIBLE);
			if(emptyView!=null)
			{
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	// errCode: 0 成功, 1 网络异常, 2 超时
	private void handleSpeakerResponse(BaseTask task,int errCode)
	{
		if (errCode == NETWORK_ERROR)
		{
			dismissLoading();
			setEmptyState(true,true);
		}
		else if (errCode == TIMEOUT)
		{
			dismissLoading();
			setEmptyState(true,true);
		}
		else
		{
			// Any code other than the two failures is treated as a reply and cast to
			// UserInfoResponse.
			UserInfoResponse response = (UserInfoResponse) task;
			if (response.isSuccess()&&response.userInfo!=null)
			{
				// The loading indicator stays up here and is dismissed by the works load, either
				// at once on a cache hit or when its reply arrives.
				setEmptyState(false,false);
				selectedSpeaker = response.userInfo;
				// Marks this anchor as fetched, so that switching back to it in onAlbumChanged
				// reuses its data instead of calling loadDetail.
				selectedSpeaker.selected = true;
				speakerList.remove(selectedIndex);
				speakerList.add(selectedIndex, selectedSpeaker);
				updateCreateButtonText();
				updateAdapter(selectedSpeaker,null);
				loadWorks();
				loadPrices();
				
				// After a successful fetch, the anchor's sample starts playing at list position 0.
				onAlbumPlayClick(selectedSpeaker,0);
			}
			else
			{
				dismissLoading();
				setEmptyState(true,false);
			}
		}
	}
	
	private void handleWorksResponse(BaseTask task, int errCode)
	{
		// Loading is dismissed for every reply; a failure or an empty list leaves whatever was
		// already shown.
		dismissLoading();
		if (errCode == OK)
		{
			WorksListResponse response = (WorksListResponse) task;
			if (response.isSuccess()&&response.getWorksCount()>0)
			{
				worksList = response;
				// 缓存数据
				WorkCache.saveSpeakerWorks(worksList,selectedSpeaker.speakerNo);
				worksCache.put(selectedSpeaker.speakerNo, worksList);
				// The list is reset before new data arrives, then its footer is marked as ended
				// when there is no further page, or as ready to load more otherwise.
				recyclerView.reset();
				updateAdapter(null,worksList.works);
				if (!worksList.hasMore())
				{
					// the end
					recyclerView.loadMoreEnd();
				}
				else
				{
					recyclerView.loadMoreComplete(1);
				}
			}
		}
	}

	private void handleMoreWorksResponse(BaseTask task, int errCode)
	{
		// Network failures and timeouts show a toast and report the load as failed (-1). A
		// successful reply with no works ends the list. A reply that is not successful shows its
		// message and reports 0.
		if (errCode == NETWORK_ERROR)
		{
			showToast(R.string.network_exception_retry_later);
			recyclerView.loadMoreComplete(-1);
		}
		else if (errCode == TIMEOUT)
		{
			showToast(R.string.network_timeout);
			recyclerView.loadMoreComplete(-1);
		}
		else
		{
			WorksListResponse listResponse = (WorksListResponse) task;
			if (listResponse.isSuccess())
			{
				if(listResponse.getWorksCount()>0)
				{
					worksList.addWorks(listResponse.works);
					// pageIndex takes the page number of the request that was just answered, so
					// the next loadMoreWorks asks for the page after it.
					worksList.pageIndex = moreWorksRequest == null ? 0 : moreWorksRequest.pageIndex;
					adapter.notifyDataSetChanged();
					if (!worksList.hasMore())
					{
						recyclerView.loadMoreEnd();
					}
					else
					{
						recyclerView.loadMoreComplete(1);
					}
					
					//缓存数据
					worksCache.put(selectedSpeaker.speakerNo, worksList);
				}
				else
				{
					recyclerView.loadMoreEnd();
				}
				
			}
			else
			{
				showToast(listResponse.getMessage());
				recyclerView.loadMoreComplete(0);
			}
		}
	}
	
	private void handlePriceResponse(BaseTask task,int errCode)
	{
		// The reply has arrived, so the field is cleared, and any later reply for it will no
		// longer match.
		cancelPriceLoad();
		if(errCode == OK)
		{
			SpeakerPricePagedResponse response = (SpeakerPricePagedResponse)task;
			if(response.isSuccess()&&response.getPageCount()>0)
			{
				SpeakerPrice price = response.speakerPrices.get(0);
				// 确认返回的定价属于当前主播
				if(price!=null&&price.speaker_id!=null&&price.speaker_id.equals(selectedSpeaker.speakerNo))
				{
					selectedSpeaker.speakerPrices = response.speakerPrices;
					if(adapter!=null)
					{
						adapter.notifyDataSetChanged();
					}
					
					priceCache.put(selectedSpeaker.speakerNo, response);
				}
			}
		}
	}
	

	@Override
	public void onTaskResult(BaseTask task, int errCode)
	{
		// Replies are routed by request identity. A reply whose request matches no field, for
		// example one that was cancelled, is ignored.
		if (task.getRequest() == detailRequest)
		{
			handleSpeakerResponse(task, errCode);
		}
		else if(task.getRequest() == worksRequest)
		{
			handleWorksResponse(task,errCode);
		}
		else if(task.getRequest() == moreWorksRequest)
		{
			handleMoreWorksResponse(task,errCode);
		}
		else if(task.getRequest() == priceRequest)
		{
			handlePriceResponse(task,errCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int which)
	{
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Cancelling dialog 0 drops the detail and first-page works requests. The cast assumes the
		// dialog is an ActionDialog.
		switch (((ActionDialog) dialog).getDialogId())
		{
		case 0:
		{
			cancelDetailRequest();
			cancelWorksRequest();
			break;
		}
		}
	}

	@Override
	public void onClick(View v)
	{
		// A tap on the failure layout retries from the detail request.
		if (v == emptyView)
		{
			loadDetail();
		}else if(v ==  createButton)
		{
			onCreateAction();
		}
	}

	
	
	//================================功能实现部分====================================//
	private void updateCreateButtonText()
	{
		if(selectedSpeaker!=null)
		{
			// Only types 1 and 2 set the text; any other type keeps the previous text.
			if(selectedSpeaker.speakerType==1)
			{
				createButton.setText(R.string.create_withvirtualanchor_tips);
			}
			else if(selectedSpeaker.speakerType==2)
			{
				createButton.setText(R.string.create_withrealanchor_tips);
			}
		}
	}
	private void ensureEmptyView()
	{
		// A ViewStub can be inflated only once, so the stub reference is cleared after use and
		// emptyView is kept instead.
		if (emptyView == null && failedViewStub != null)
		{
			emptyView = failedViewStub.inflate();
			
			emptyTextView = (TextView)emptyView.findViewById(R.id.empty_image);
		
			emptyView.setOnClickListener(this);
			failedViewStub = null;
		}
	}

	private void loadDetail()
	{
		if (selectedSpeaker != null)
		{
			// Cancelling first keeps a reply for an earlier anchor from matching detailRequest.
			cancelDetailRequest();
			// Any type but 1 (a real anchor, or a pushed speaker known only by its number) asks
			// without the matrix flag.
			if(selectedSpeaker.speakerType!=1)
			{
				detailRequest = new SpeakerRequest(this, selectedSpeaker.speakerNo);
			}
			else
			{
				detailRequest = new SpeakerRequest(this, selectedSpeaker.speakerNo,1);
			}
			detailRequest.start(context);
			
			showLoading(-1, true, 0);
		}
	}
	
	private void cancelDetailRequest()
	{
		if(detailRequest!=null)
		{
			detailRequest.cancel();
			detailRequest = null;
		}
	}
	private void loadPrices()
	{
		// Prices load only for type 1 anchors, from memory when cached; otherwise any pending
		// price request is cancelled and a new one is sent.
		if (selectedSpeaker != null && selectedSpeaker.speakerType==1)
		{
			// 从内存拿
			SpeakerPricePagedResponse priceResponse = priceCache.get(selectedSpeaker.speakerNo);
			if (priceResponse!=null&&priceResponse.getPageCount()>0)
			{
				selectedSpeaker.speakerPrices = priceResponse.speakerPrices;
				if(adapter!=null)
				{
					adapter.notifyDataSetChanged();
				}
			}
			else
			{
				cancelPriceLoad();
				priceRequest = new SpeakerPriceListRequest(this, selectedSpeaker.speakerNo, 20, 0);
				priceRequest.start(context);
			}
		}
	}
	
	private void cancelPriceLoad()
	{
		if(priceRequest!=null)
		{
			priceRequest.cancel();
			priceRequest = null;
		}
	}

	/**
	 * The first call creates and attaches the adapter. Later calls update only the parts passed as
	 * non-null, so updateAdapter(null, works) keeps the current album.
	 */
	private void updateAdapter(Speaker speaker, ArrayList<Works> works)
	{
		if(adapter==null)
		{
			adapter = new VirtualAnchorDetailAdapter(context, speakerList, works, selectedIndex, speaker, this);
			recyclerView.setAdapter(adapter);
		}
		else
		{
			if(speaker!=null)
			{
				adapter.setCurrentAlbum(speaker);
			}
			if(works!=null)
			{
				adapter.setWorksList(works);
			}
		}
	}

	//===============================Adapter接口实现============================//

	@Override
	public void onAlbumPlayClick(Speaker speaker, int position)
	{
		if (speaker != null && StringUtil.isNotEmpty(speaker.audioUrl))
		{
			// The adapter is updated only when playAudio returns 1. Anchor samples use type 1
			// here, and works use type 2 in onWorksPlayClick.
			if (playAudio(speaker.audioUrl, position, 1) == 1 && adapter!=null)
			{
				adapter.setPlayList(playItem);
				adapter.setPlayingPosition(playingPosition);
			}
		}
	}
	
	@Override
	public void onAlbumChanged(Speaker speaker, int position) {
		if(speaker!=null)
		{
			selectedIndex = position;
			selectedSpeaker = speaker;
			updateCreateButtonText();
			// The previous anchor's sample is stopped before the new one loads, and replies still
			// due for it are dropped, so none lands on the new anchor; the list may load more anew.
			stopPlay();
			cancelDetailRequest();
			cancelWorksRequest();
			cancelMoreWorksRequest();
			recyclerView.reset();
			// The selected flag is set by handleSpeakerResponse, so a true value means the details
			// were already fetched and only works, prices and the sample need loading.
			if(selectedSpeaker.selected)
			{
				loadWorks();
				loadPrices();
				onAlbumPlayClick(selectedSpeaker, 0);
			}
			else
			{
				loadDetail();
			}
		}
	}

	@Override
	public void onWorksItemClick(Works works, int position)
	{
		if(works!=null)
		{
			//电子主播的
			if(selectedSpeaker.speakerType==1)
			{
				Intent intent = new Intent(activity,WorksPlayActivity.class);
				intent.putExtra("works", works);
				activity.startActivityWithAnim(intent, R.anim.push_left_in, R.anim.push_right_out);
			}
			else
			{
				onWorksPlayClick(works, position);
			}
		}
	}
	
	@Override
	public void onWorksPlayClick(Works works, int position)
	{
		if (works != null && StringUtil.isNotEmpty(works.audio_url))
		{
			if (playAudio(works.audio_url, position, 2) == 1 && adapter!=null)
			{
				adapter.setPlayList(playItem);
				adapter.setPlayingPosition(playingPosition);
			}
		}
	}

//=============================XRecyclerView监听器=====================================//
	@Override
	public void onLoadMore()
	{
		// With nothing to load, the footer is ended at once so it does not wait for a reply that
		// will never come.
		if (!loadMoreWorks())
		{
			recyclerView.loadMoreEnd();
		}
	}
	
	
	@Override
	protected void onPlayStarted()
	{
		super.onPlayStarted();
		if (adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayStopped()
	{
		super.onPlayStopped();
		if (adapter!=null)
		{
			// Clearing the play list means no row still shows as playing after a stop or an error.
			adapter.setPlayList(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayError()
	{
		super.onPlayError();
		if (adapter!=null)
		{
			adapter.setPlayList(null);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayPaused()
	{
		super.onPlayPaused();
		if (adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayResumed()
	{
		super.onPlayResumed();
		if (adapter!=null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	

}
