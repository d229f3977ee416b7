/*
 * Shows a list of selectable anchors (Speaker items) and returns the chosen one to the calling
 * activity. loadData reads the cached list on CacheManager's executor and posts message 1510.
 * handleMessage then either shows the cached pages or starts a first-page DataLoader, whose reply
 * arrives in onResult. Scrolling to the end calls loadNextPage, whose SpeakersByCategoryRequest
 * reply arrives in onTaskResult; that reply is appended to speakerPage and written back to the
 * cache. A selection, made here or in the detail screen opened with request code 1, is packed into
 * the result Intent and finishes the activity.
 */
package com.iflytek.uvoice.create;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.SpeakerPrice;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.DataLoader;
import com.iflytek.uvoice.request.SpeakerSearchRequest;
import com.iflytek.uvoice.request.SpeakersByCategoryRequest;
import com.iflytek.uvoice.res.BasePage;
import com.iflytek.uvoice.res.VirtualAnchorDetailActivity;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.response3.SpeakerPriceResponse;
import com.iflytek.uvoice.speaker.Speaker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

public class AnchorSelectPage extends BasePage implements View.OnClickListener, NetCallback, AnchorSelectAdapter.AdapterListener, DataLoader.ResultListener
{
    //空布局
    private ViewStub    emptyStub;
    private View emptyView;
    private TextView    emptyText;
    
    //全部主播
    private SpeakersByCategoryRequest pageRequest;
    /**
     * Holds every page loaded so far. Its items list also backs the adapter, and its pageIndex is
     * the last page received, counting from 0.
     */
    private ContentListResponse       speakerPage;
    private AnchorSelectAdapter adapter;
	
	private XRecyclerView anchorList;
	private RecyclerView.LayoutManager layoutManager;
	
	/**
	 * The first-page loader; it is null whenever no first-page load is in flight.
	 */
	private DataLoader speakerRequest;
    
    //价格请求
    private SpeakerSearchRequest priceRequest;
    private String sourceTag;
    /**
     * Row to scroll to when the adapter is set. Only values above 0 cause a scroll.
     */
    private int startPosition;

	public AnchorSelectPage(Context context, Application app,
			 AnimationActivity activity, String sourceTag, int startPosition) {
		super(context, app, activity);
		this.sourceTag = sourceTag;
		this.startPosition = startPosition;
	}
	
    private void bindViews(View root)
	{
        emptyStub = (ViewStub)root.findViewById(R.id.emptyview_stub);
        anchorList = (XRecyclerView)root.findViewById(R.id.anchor_select_xrv);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        anchorList.setLayoutManager(layoutManager);
        anchorList.setHasFixedSize(true);
        anchorList.setLoadingMoreEnabled(true);
        // When loadNextPage returns false, because nothing is loaded yet or no pages remain, the
        // footer is told loading has ended.
        anchorList.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onLoadMore() {
                // load more
                if(!loadNextPage()) {
                    anchorList.loadMoreEnd();
                }
            }
        });
    }
    
    // 返回选中的主播
    private void returnResult(Speaker anchor) {
    	Intent intent = new Intent();
    	intent.putExtra("speaker", anchor);
    	// The first visible row index goes back to the caller together with the chosen speaker.
    	intent.putExtra("position", anchorList.getFirstVisiblePosition());
    	activity.setResult(Activity.RESULT_OK, intent);
    	activity.finish();
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 matches onDetailClick. The detail screen's "speakers" extra is relayed as
        // the selection, which finishes this activity.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            returnResult((Speaker)data.getSerializableExtra("speakers"));
        }
    }
	
	@Override
    protected void handleMessage(Message msg)
    {
        switch(msg.what) {
            // 缓存读取完成
            case 1510: {
                // 判断是否使用缓存
                if(speakerPage == null || speakerPage.getItemCount() <= 0) {
                    loadFirstPage();
                } else {
                    showSpeakers(speakerPage.items);
                }
            }
            default:
                break;
        }
    }
	
	@Override
    public void onTaskResult(BaseTask task, int status)
    {
        if(task != null) {
            // Replies are matched by request object identity. A reply whose request was cancelled
            // and replaced, which nulls or reassigns pageRequest, matches neither branch and is
            // dropped.
            if(task.getRequest() == pageRequest) {
                if(status == NetCallback.NETWORK_ERROR) {
                    showToast(R.string.network_exception_retry_later);
                    anchorList.loadMoreComplete(-1);
                } else if(status == NetCallback.TIMEOUT) {
                    showToast(R.string.network_timeout);
                    anchorList.loadMoreComplete(-1);
                } else {
                    ContentListResponse response = (ContentListResponse)task;
                    if(response.isSuccess()) {
                        if(response.getItemCount() > 0) {
                            speakerPage.addItems(response.items);
                            // pageIndex only advances when a non-empty page arrives. For example,
                            // after page 0 and a successful page 1 it becomes 1, so the next
                            // request asks for page 2.
                            speakerPage.pageIndex = pageRequest != null ? pageRequest.pageIndex : 0;
                            adapter.notifyDataSetChanged();
                            if(!speakerPage.hasMore()) {
                            	anchorList.loadMoreEnd();
                            } else {
                            	anchorList.loadMoreComplete(1);
                            }
                            // The whole accumulated list is cached after each appended page, so
                            // the next loadData restores every page seen so far.
                            CacheManager.saveVirtualAnchorList(speakerPage);
                        } else {
                        	// A successful but empty page is treated as the end of the list.
                        	anchorList.loadMoreEnd();
                        }
                    } else {
                        showToast(response.getMessage());
                        anchorList.loadMoreComplete(0);
                    }
                }
            } else if(task.getRequest() == priceRequest) {
                // priceRequest is cleared before the reply is used, so a later price request
                // starts from null.
                cancelPriceRequest();
                if(status == NetCallback.OK) {
                    SpeakerPriceResponse response = (SpeakerPriceResponse)task;
                    if(response.isSuccess() && response.getSpeakerPriceCount() > 0) {
                        // Each anchor takes priceDesc from the first price whose speaker_id equals
                        // its speakerNo. The matched price is then removed so later anchors search
                        // fewer entries. The break right after remove keeps the inner for-each
                        // from stepping through the list it just changed.
                        for(Speaker anchor : speakerPage.items) {
                            for(SpeakerPrice price : response.speakerPrices) {
                                if(anchor != null && anchor.speakerNo != null && anchor.speakerNo.equals(price.speaker_id)) {
                                    anchor.priceDesc = price.desc_info;
                                    response.speakerPrices.remove(price);
                                    break;
                                }
                            }
                        }
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
	
	@Override
    public void onDialogClick(ActionDialog dialog, int actionId)
    {
    }
	
	@Override
    public void onPlayClick(Speaker anchor, int position)
    {
        if(anchor != null) {
            // 播放
            if(StringUtil.isNotEmpty(anchor.audioUrl) && playAudio(anchor.audioUrl, position, 0) == 1) {
                adapter.setPlayingIndex(position);
                adapter.setPlayItem(playItem);
            }
        }
    }
	
	@Override
    public void onResult(ContentListResponse response, int status)
    {
        // Handles the first-page DataLoader reply. Network errors and timeouts show the
        // network-failure text, while a failed or empty reply shows the no-resource text.
        dismissLoading();
        if(status == NetCallback.NETWORK_ERROR) {
            showState(true, true);
        } else if(status == NetCallback.TIMEOUT) {
            showState(true, true);
        } else if(status == NetCallback.OK) {
            if(response.isSuccess()) {
                if(response.getItemCount() > 0) {
                    showState(false, true);
                    // A fresh first page replaces whatever was cached and resets pageIndex to 0.
                    this.speakerPage = response;
                    this.speakerPage.pageIndex = 0;
                    showSpeakers(speakerPage.items);
                } else {
                    showState(true, false);
                }
            } else {
                showState(true, false);
            }
        }
    }
	
	@Override
    public void onSelectClick(Speaker anchor, int position)
    {
        if(anchor != null) {            
        	// The activity result is set and finished before playback is stopped.
        	returnResult(anchor);
        	stopPlay();
        }
    }
    
    @Override
    protected void loadData()
    {
        // The cache is read off the main thread. speakerPage is assigned there, and message 1510
        // hands control back to handleMessage through the page's handler.
        CacheManager.execute(new Runnable() {
            @Override
            public void run()
            {
                speakerPage = CacheManager.getVirtualAnchorList();
                handler.sendEmptyMessage(1510);
            }
        });
    }
	
	@Override
    public void onDetailClick(Speaker anchor, int position)
    {
        if(anchor != null && activity != null) {
            Intent intent = new Intent(activity, VirtualAnchorDetailActivity.class);
            // The detail screen gets the full loaded list, the tapped index and the
            // forselectanchor flag. Its reply comes back through onActivityResult with request
            // code 1.
            intent.putExtra("speakers", speakerPage.items);
            intent.putExtra("index", position);
            intent.putExtra("forselectanchor", true);
            activity.startActivityForResultWithAnim(intent, 1, R.anim.push_left_in, R.anim.push_right_out);
            stopPlay();
        }
    }
	
	@Override
    public void onShow()
    {
        super.onShow();
        
        if(speakerPage != null && speakerPage.getItemCount() <= 0){
        }
    }
	
	@Override
    protected View createView()
    {
		// The layout is inflated without a parent, and its views are bound before it is returned.
		View v = LayoutInflater.from(activity).inflate(R.layout.anchor_select_layout, null);
		bindViews(v);
        return v;
    }
	
	@Override
    public CharSequence getTitle()
    {
        return "主播";
    }
	
	@Override
    protected void onPlayStarted()
    {
        // Every playback state callback refreshes the rows so they redraw their play state. The
        // stop and completion callbacks also clear the adapter's play item.
        super.onPlayStarted();
        
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
	
	@Override
    protected void onPlayStopped()
    {
        super.onPlayStopped();
        
        if(adapter != null) {
            adapter.setPlayItem(null);
            adapter.notifyDataSetChanged();
        }
    }
	
	// 显示主播列表
    private void showSpeakers(final ArrayList<Speaker> speakers)
    {
    	// The adapter is built over speakerPage.items. Later pages are added to speakerPage and
    	// announced with notifyDataSetChanged.
    	adapter = new AnchorSelectAdapter(activity, speakers, this);
        anchorList.setAdapter(adapter);
        
        // The scroll runs on every showSpeakers call, including after a fresh first page.
        if(startPosition > 0) {
	        layoutManager.scrollToPosition(startPosition);
	    }
    }
	
	// 展示当前状态
    private void showState(boolean error, boolean netError)
    {
        // error picks the empty view over the list. netError then chooses between the
        // network-failure and no-resource texts.
        if(error) {
            ensureEmptyView();
            if(emptyText != null && emptyView != null) {
                if(netError) {
                    emptyText.setText(activity.getString(R.string.net_fail_tip));
                } else {
                    emptyText.setText(activity.getString(R.string.no_resource_try_click_again));
                }
                anchorList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
        	anchorList.setVisibility(View.VISIBLE);
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
    
    // 加载空布局
    private void ensureEmptyView()
    {
        // The stub is inflated at most once; nulling it makes later calls reuse emptyView. Clicks
        // on the empty view reach onClick, which retries the first page.
        if(emptyView == null && emptyStub != null) {
            emptyView = emptyStub.inflate();
            emptyText = (TextView)emptyView.findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
            // 丢掉Stub引用
            emptyStub = null;
        }
    }
    
    // 第一页
    private void loadFirstPage()
    {
        // Any earlier loader is cancelled first, so only one first-page load is in flight.
        // onCancel also cancels it when the dialog with id 0 is cancelled.
        cancelFirstPage();
        
        speakerRequest = new DataLoader(this);
        speakerRequest.load(context, "1", null);

        showLoading(-1, true, 0);
    }

    // 取消请求
    private void cancelFirstPage()
    {
        if(speakerRequest != null) {
            speakerRequest.cancel();
            speakerRequest = null;
        }
    }
    
    // 下一分页
    private boolean loadNextPage()
    {
        if(speakerPage != null && speakerPage.hasMore()) {
            cancelPageRequest();
            // Requests page pageIndex + 1 with 20 items, cancelling any page request still
            // running. pageIndex itself only moves once the reply arrives.
            pageRequest = new SpeakersByCategoryRequest(this, "1", null, 1, speakerPage.pageIndex + 1, 20, false);
            pageRequest.start(context);
            
            return true;
        }
        
        return false;
    }
    
    // 取消请求
    private void cancelPageRequest()
    {
        if(pageRequest != null) {
            pageRequest.cancel();
            pageRequest = null;
        }
    }

    // 取消请求
    private void cancelPriceRequest()
    {
        if(priceRequest != null) {
            priceRequest.cancel();
            priceRequest = null;
        }
    }

    // 取消回调
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The cast assumes every cancelled dialog routed here is an ActionDialog.
        ActionDialog actionDialog = (ActionDialog)dialog;
        if(actionDialog.getDialogId() == 0) {
            cancelFirstPage();
        }
    }
    
    // 事件回调
    @Override
    public void onClick(View v)
    {
        if(v == emptyView) {
            loadFirstPage();
        }
    }
	
	@Override
    protected void onPlayCompleted()
    {
        super.onPlayCompleted();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setPlayItem(null);
        }
    }
	
	@Override
    protected void onPlayPaused()
    {
        super.onPlayPaused();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayResumed()
    {
        super.onPlayResumed();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
