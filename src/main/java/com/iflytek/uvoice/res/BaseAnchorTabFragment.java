/*
 * Shows a two-column, pull-to-refresh, paged grid of speakers for one category, which the subclass
 * picks through getCategoryType. loadData gets a first list from loadInitialSpeakers off the main
 * thread, then sends message 100001. handleMessage shows that list and starts an auto-refresh,
 * whose onRefreshBegin runs a DataLoader that reports back to onResult. Reaching the end of the
 * grid calls onLoadMore, which asks for the next page and appends it in onTaskResult. anchorData
 * holds the list and page index shared by the adapter, the paging and the detail screen. The
 * playback hooks from BaseBusinessFragment redraw the adapter's play state.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.divider.HorizontalDividerItemDecoration;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.DataLoader;
import com.iflytek.uvoice.request.SpeakersByCategoryRequest;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.res.adapter.VirtualAnchorAdapter;
import com.iflytek.uvoice.speaker.Speaker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 播音员主持人
 */
public abstract class BaseAnchorTabFragment extends BaseBusinessFragment implements
        View.OnClickListener, NetCallback, DataLoader.ResultListener, VirtualAnchorAdapter.OnAnchorClickListener,
        XRecyclerView.LoadingListener, PtrHandler {
    /**
     * Pull-to-refresh container. Pulling it, or calling autoRefresh on it, ends in onRefreshBegin.
     */
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Created once, by the first showList call; later lists are pushed into it rather than
     * replacing it.
     */
    protected VirtualAnchorAdapter anchorAdapter;
    private XRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View emptyView;
    /**
     * Held until the empty view is first needed, then set to null so it is never inflated twice.
     */
    private ViewStub emptyViewStub;
    private TextView emptyText;
    protected TextView anchorTitle;
    protected TextView anchorTips;
    /**
     * Current list and paging state. It is null until loadInitialSpeakers returns. A successful
     * refresh with items replaces it, and each extra page is appended to it.
     */
    protected ContentListResponse anchorData;
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Waits 300 ms, then triggers the pull header as if the user had pulled. ptrFrame is only set
     * in createView, so the null check covers calls made before the view exists.
     */
    private void refreshHeader() {
        if (ptrFrame != null) {
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 300);
        }
    }

    /**
     * flag true swaps the grid for the empty view, and isExceptionState picks the network-failure
     * text over the no-resource text. flag false shows the grid and hides the empty view only if
     * it was ever inflated. If the stub could not be inflated, flag true changes nothing.
     */
    private void showState(boolean flag, boolean isExceptionState) {
        if (flag) {
            ensureEmptyView();
            if (emptyText != null && emptyView != null) {
                if (isExceptionState) {
                    emptyText.setText(context.getString(R.string.net_fail_tip));
                } else {
                    emptyText.setText(context.getString(R.string.no_resource_try_click_again));
                }
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The old divider is removed before a new one is added, so decorations do not stack on the
     * grid. The adapter supplies the divider drawables, so the decoration can only be built once
     * the adapter exists.
     */
    private void showList(ArrayList<Speaker> anchors) {
        if (anchorAdapter == null) {
            anchorAdapter = createAdapter(anchors);
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new HorizontalDividerItemDecoration.Builder(context).drawableProvider(anchorAdapter).build();
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(anchorAdapter);
        } else {
            anchorAdapter.setAnchors(anchors);
        }
    }

    /**
     * Pending next-page request. onTaskResult handles a task only if its request is this same
     * object, so results from other requests are ignored.
     */
    private SpeakersByCategoryRequest moreLoader;
    /**
     * Pending full-refresh loader, which reports to onResult. It is replaced on every refresh.
     */
    private DataLoader speakerLoader;

    /**
     * Inflates the stub on first use and makes the empty view clickable, so a tap can retry
     * through onClick.
     */
    private void ensureEmptyView() {
        if (emptyView == null && emptyViewStub != null) {
            emptyView = emptyViewStub.inflate();
            emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
            emptyViewStub = null;
        }
    }

    /**
     * Cancels any earlier refresh first, so an older loader is cancelled before the new one
     * starts.
     */
    private void loadSpeakers() {
        showState(false, false);
        cancelSpeakerLoad();
        speakerLoader = new DataLoader(this);
        speakerLoader.load(context, getCategoryType(), null);
    }

    private void cancelSpeakerLoad() {
        if (speakerLoader != null) {
            speakerLoader.cancel();
            speakerLoader = null;
        }
    }

    /**
     * Returns false when there is no data yet or the last response reports no more pages;
     * onLoadMore then ends the footer. Otherwise it asks for the page after anchorData.pageIndex.
     * For example, pageIndex 2 requests page 3.
     */
    private boolean loadMore() {
        boolean flag = true;
        if (anchorData != null && anchorData.hasMore()) {
            cancelMoreLoad();
            //加载下一页播音员列表
            moreLoader = new SpeakersByCategoryRequest(this, getCategoryType(), null, 1,
                    anchorData.pageIndex + 1, 20, false);
            moreLoader.start(context);
        } else {
            flag = false;
        }
        return flag;
    }

    private void cancelMoreLoad() {
        if (moreLoader != null) {
            moreLoader.cancel();
            moreLoader = null;
        }
    }

    /**
     * Builds a two-column grid with load-more enabled. The pull header stays shown while
     * refreshing and ignores horizontal drags. The empty view stays a stub until showState needs
     * it.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.virtualanchor_tab_layout, null);
        anchorTitle = (TextView) view.findViewById(R.id.anchortab_title);
        anchorTips = (TextView) view.findViewById(R.id.anchortab_tips);
        recyclerView = (XRecyclerView) view.findViewById(R.id.virtualanchor_tab_rv);
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(this);
        emptyViewStub = (ViewStub) view.findViewById(R.id.query_failed_view_stub);
        return view;
    }

    /**
     * Called once, with the first non-empty list shown.
     */
    public abstract VirtualAnchorAdapter createAdapter(ArrayList<Speaker> anchors);

    /**
     * 播音员分类类型
     */
    public abstract String getCategoryType();

    /**
     * 返回初始的播音员列表数据
     */
    public abstract ContentListResponse loadInitialSpeakers();


    /**
     * 100001 is sent by loadData once loadInitialSpeakers has finished on the background thread.
     * The cached list is shown only if it is non-empty, and refreshHeader runs in either case.
     */
    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 100001:
                if (anchorData != null && anchorData.getItemCount() > 0) {
                    showList(anchorData.items);
                }
                refreshHeader();
                break;
        }
    }

    /**
     * Network errors and timeouts show a toast and report -1 to the footer. A successful page with
     * items is appended, and the footer then either ends or re-arms depending on hasMore. An empty
     * page ends the footer. A failed response shows the server message and reports 0.
     */
    @Override
    public void onTaskResult(BaseTask task, int requestCode) {
        if (task.getRequest() == moreLoader) {
            if (requestCode == NETWORK_ERROR) {
                showToast(R.string.network_exception_retry_later);
                recyclerView.loadMoreComplete(-1);
            } else if (requestCode == TIMEOUT) {
                showToast(R.string.network_timeout);
                recyclerView.loadMoreComplete(-1);
            } else {
                // The task object is itself the parsed page response.
                ContentListResponse anchorResponse = (ContentListResponse) task;
                if (anchorResponse.isSuccess()) {
                    if (anchorResponse.getItemCount() > 0) {
                        anchorData.addItems(anchorResponse.items);
                        // Taking the index from the request just sent means the next loadMore asks
                        // for the page after it. The index falls back to 0 if moreLoader has
                        // already been cleared.
                        anchorData.pageIndex = moreLoader != null ? moreLoader.pageIndex : 0;
                        anchorAdapter.notifyDataSetChanged();
                        if (!anchorData.hasMore()) {
                            recyclerView.loadMoreEnd();
                        } else {
                            recyclerView.loadMoreComplete(1);
                        }
                        // Only categories "1" and "2" save the merged list to the cache; any other
                        // category is not cached here.
                        if ("1".equals(getCategoryType())) {
                            CacheManager.saveVirtualAnchorList(anchorData);
                        } else if ("2".equals(getCategoryType())) {
                            CacheManager.saveRealAnchorList(anchorData);
                        }
                    } else {
                        recyclerView.loadMoreEnd();
                    }
                } else {
                    showToast(anchorResponse.getMessage());
                    recyclerView.loadMoreComplete(0);
                }
            }
        }
    }

    /**
     * Passes the whole current list and the tapped index, so the detail screen can page through
     * the same speakers.
     */
    @Override
    public void onItemClick(Speaker anchor, int position) {
        if (anchor != null) {
            Intent intent = new Intent(context, VirtualAnchorDetailActivity.class);
            intent.putExtra("speakers", anchorData.items);
            intent.putExtra("index", position);
            startActivityWithAnim(intent, R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    /**
     * The refresh spinner is stopped first in every case. On a network error, a timeout or a
     * failed response, the error state appears only if nothing is shown yet, so an older list
     * stays visible.
     */
    @Override
    public void onResult(ContentListResponse listResponse, int requestCode) {
        ptrFrame.refreshComplete();
        if (requestCode == NETWORK_ERROR) {
            if (anchorData == null || anchorData.getItemCount() <= 0) {
                showState(true, true);
            }
        } else if (requestCode == TIMEOUT) {
            if (anchorData == null || anchorData.getItemCount() <= 0) {
                showState(true, true);
            }
        } else if (requestCode == OK) {
            // A successful result with items replaces anchorData outright, which drops any pages
            // added earlier, and resets the load-more footer. A successful result with no items
            // shows the no-resource state even over an existing list.
            if (listResponse.isSuccess()) {
                if (listResponse.getItemCount() > 0) {
                    // The second argument is not read when the first is false.
                    showState(false, true);
                    anchorData = listResponse;
                    showList(anchorData.items);
                    if (!anchorData.hasMore()) {
                        recyclerView.loadMoreEnd();
                    } else {
                        recyclerView.reset();
                        recyclerView.loadMoreComplete(1);
                    }
                } else {
                    showState(true, false);
                }
            } else if (anchorData == null || anchorData.getItemCount() <= 0) {
                showState(true, false);
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadSpeakers();
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
    }

    /**
     * A pull is accepted only while the grid is scrolled to its top.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    /**
     * The grid position is passed as playAudio's type, with id 0, so tapping the same row twice
     * toggles it. Only a result of 1, meaning playback started, marks the row here; 0 (stopped)
     * and -1 (nothing played) leave the adapter as it is.
     */
    @Override
    public void onPlayClick(Speaker anchor, int position) {
        if (anchor != null && StringUtil.isNotEmpty(anchor.audioUrl)) {
            if (playAudio(anchor.audioUrl, position, 0) == 1) {
                anchorAdapter.setSelectedPosition(position);
                anchorAdapter.setPlayerItem(currentPlayable);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!loadMore()) {
            recyclerView.loadMoreEnd();
        }
    }

    /**
     * afterInitData runs right away, without waiting for the cached list. The list reaches the UI
     * later through message 100001 and handleMessage.
     */
    @Override
    protected void loadData() {
        CacheManager.execute(new Runnable() {
            @Override
            public void run() {
                anchorData = loadInitialSpeakers();
                handler.sendEmptyMessage(100001);
            }
        });
        afterInitData();
    }

    @Override
    protected void onPlayStarted() {
        super.onPlayStarted();
        if (anchorAdapter != null) {
            anchorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing the player item means no row keeps showing as playing once playback stops.
     */
    @Override
    protected void onPlayStopped() {
        super.onPlayStopped();
        if (anchorAdapter != null) {
            anchorAdapter.setPlayerItem(null);
            anchorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A tap on the empty view retries through the same delayed auto-refresh used at start-up.
     */
    @Override
    public void onClick(View view) {
        //空页面重新加载数据
        if (view == emptyView) {
            refreshHeader();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (anchorData != null && anchorData.getItemCount() <= 0) {
        }

    }

    /**
     * The super call shows the error toast, and the adapter is then cleared the same way as on
     * stop.
     */
    @Override
    protected void onPlaybackError() {
        super.onPlaybackError();
        if (anchorAdapter != null) {
            anchorAdapter.setPlayerItem(null);
            anchorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayOpening() {
        super.onPlayOpening();
        if (anchorAdapter != null) {
            anchorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayPaused() {
        super.onPlayPaused();
        if (anchorAdapter != null) {
            anchorAdapter.notifyDataSetChanged();
        }
    }
}
