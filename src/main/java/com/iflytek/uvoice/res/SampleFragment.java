/*
 * Shows a paged list of works for the prog passed in the fragment arguments under "prog", with an
 * optional banner carousel as a header above it. loadData hands a cache read to
 * CacheManager.execute, which posts message 100001; handleMessage then shows any cached list and
 * triggers pull-to-refresh, whose onRefreshBegin requests page 0. Scrolling to the end calls
 * onLoadMore, which requests the next page. onTaskResult routes each response by comparing its
 * request with refreshTask or loadMoreTask, so only the newest request of each kind is acted on.
 * listResult is the shared state: a successful refresh replaces and caches it, and load-more
 * appends to it and advances its pageIndex.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.ScreenUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.bean.Works;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.OnFlipListener;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.WorksByProgramRequest;
import com.iflytek.uvoice.response3.HomeResponse;
import com.iflytek.uvoice.res.adapter.SampleAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class SampleFragment extends BaseBusinessFragment implements
        View.OnClickListener, NetCallback, OnFlipListener,
        SampleAdapter.OnSampleClickListener, XRecyclerView.LoadingListener, PtrHandler {
    private XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View bannerView;
    private EnViewFlipper bannerFlipper;
    private View bannerLayout;
    private LinearLayout dotContainer;
    private ImageView[] dots;
    private HomeResponse listResult;
    /**
     * Held so onTaskResult can recognise a response by request identity; requestFirstPage replaces
     * it and cancelRefreshTask clears it, so responses from older requests match neither field.
     */
    private WorksByProgramRequest refreshTask;
    private WorksByProgramRequest loadMoreTask;
    private ViewStub failedViewStub;
    private View emptyView;
    private TextView emptyText;
    /**
     * Pixel height given to the flipper, derived from screen width in initBanner.
     */
    private int bannerHeight = 0;

    private Prog prog;
    private SampleAdapter adapter;

    private PtrClassicFrameLayout ptrFrame;

    /**
     * The reference is cleared as well as cancelled. A late callback from the old task then no
     * longer matches loadMoreTask in onTaskResult and is ignored.
     */
    private void cancelLoadMoreTask() {
        if (loadMoreTask != null) {
            loadMoreTask.cancel();
            loadMoreTask = null;
        }
    }

    private void initBanner(View view) {
        bannerLayout = view.findViewById(R.id.banner_layout);
        bannerFlipper = (EnViewFlipper) bannerLayout
                .findViewById(R.id.banner_flipper);
        // Keeps a 108:45 aspect ratio; the multiply runs before the integer divide, so a 1080 px
        // wide screen gives 1080 * 45 / 108 = 450 px.
        bannerHeight = ScreenUtil.getScreenWidth(context) * 45 / 108;
        // The flipper's existing params object is changed in place, before the banner view has
        // been laid out.
        ViewGroup.LayoutParams dparams = bannerFlipper.getLayoutParams();
        dparams.height = bannerHeight;
        bannerFlipper.setOnFlipListener(this);
        bannerFlipper.setInAnim(context, R.anim.push_left_in,
                R.anim.push_right_in);
        bannerFlipper.setOutAnim(context, R.anim.push_left_out,
                R.anim.push_right_out);
        dotContainer = (LinearLayout) bannerLayout.findViewById(R.id.banner_dots);
    }

    /** 打开banner */
    private void openBanner(Banner banner, String umeng_id) {
        if (banner != null && StringUtil.isNotEmpty(banner.link_url)) {
            if (banner.link_url.startsWith("http://")
                    || banner.link_url.startsWith("https://")) {
                Intent intent = new Intent(context,
                        CommonH5Activity.class);
                intent.putExtra("link_url", banner.link_url);
                intent.putExtra("title", banner.banner_title);
                startActivityWithAnim(intent);
            } else {
                Intent intent = new Intent(context,
                        StartUpClientTransitActivity.class);
                intent.setData(Uri.parse(banner.link_url));
                startActivityWithAnim(intent);
            }
        }
    }

    /**
     * Works are always shown. The banner view is added as a header only when it is not already
     * attached, so repeated refreshes don't stack copies of it. With no banners the header is
     * removed.
     */
    private void showListResult(HomeResponse result) {
        showWorks(result.works);
        if (result.getBannerCount() > 0) {
            showBanners(result.banners);
            if (!recyclerView.hasHeaderView(bannerView)) {
                recyclerView.addHeaderView(bannerView);
            }
        } else {
            recyclerView.removeHeaderView(bannerView);
        }
    }

    /**
     * Network errors, timeouts and unsuccessful responses all keep the list already shown; the
     * failure empty state appears only when there is nothing to show. Error codes are checked
     * before result.isSuccess is read. A successful response replaces listResult, resets the
     * recycler, and sets the footer to "no more" or to ready for the next page.
     */
    private void onListLoaded(HomeResponse result, int errCode) {
        ptrFrame.refreshComplete();
        if (NETWORK_ERROR == errCode) {// 网络异常
            if (this.listResult == null || this.listResult.isEmpty()) {
                this.showEmptyState(true, true);
            }
        } else if (TIMEOUT == errCode) {
            if (this.listResult == null || this.listResult.isEmpty()) {
                this.showEmptyState(true, true);
            }
        } else if (result.isSuccess()) {
            this.listResult = result;
            if (!this.listResult.isEmpty()) {
                this.showEmptyState(false, true);
                recyclerView.reset();
                showListResult(result);
                if (!this.listResult.hasMore()) {
                    recyclerView.loadMoreEnd();
                } else {
                    recyclerView.loadMoreComplete(1);
                }
            } else {
                showEmptyState(true, false);
            }
            // Saved under the prog id even when the list is empty, so the next cache read in
            // loadData returns this response.
            CacheManager.saveSampleResult(result, prog.prog_id);
        } else {// 错误的情况则保持原原来的条目
            if (this.listResult == null || this.listResult.isEmpty()) {
                this.showEmptyState(true, true);
            }
        }
    }

    /**
     * The adapter is created once and bound to the recycler; later calls only swap its data.
     */
    private void showWorks(ArrayList<Works> works) {
        if (adapter == null) {
            adapter = new SampleAdapter(context, works, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setWorks(works);
        }
    }

    /**
     * visibility true swaps the list for the lazily inflated empty view, and failed picks the
     * retry text over the no-data text. If the empty view was never inflated, a true call leaves
     * the list visible.
     */
    private void showEmptyState(boolean visibility, boolean failed) {
        if (visibility) {
            this.inflateEmptyView();
            if (emptyText != null && emptyView != null) {
                if (failed) {// 数据加载失败引导点击
                    emptyText.setText(context
                            .getString(R.string.net_fail_tip));
                } else {// 数据加载成功但无数据
                    emptyText.setText(context
                            .getString(R.string.no_resource_try_click_again));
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
     * Error codes end the footer with -1 and a server failure with 0; successful pages with more
     * to come use 1. pageIndex is copied from the finished request: with pageIndex 0, loadMore
     * asks for page 1, and on success pageIndex becomes 1, so the next call asks for page 2. An
     * empty page ends loading without changing pageIndex.
     */
    private void onLoadMoreResult(HomeResponse result, int errCode) {
        if (NETWORK_ERROR == errCode) {
            showToast(R.string.network_exception_retry_later);
            recyclerView.loadMoreComplete(-1);
        } else if (TIMEOUT == errCode) {
            showToast(R.string.network_timeout);
            recyclerView.loadMoreComplete(-1);
        } else if (result.isSuccess()) {
            int workCount = result.getWorksCount();
            if (workCount > 0) {
                listResult.addWorks(result.works);
                listResult.pageIndex = loadMoreTask != null ? loadMoreTask.pageIndex
                        : 0;
                adapter.notifyDataSetChanged();
                if (!this.listResult.hasMore()) {
                    recyclerView.loadMoreEnd();
                } else {
                    recyclerView.loadMoreComplete(1);
                }
            } else {
                recyclerView.loadMoreEnd();
            }
        } else {
            showToast(result.getMessage());
            recyclerView.loadMoreComplete(0);
        }
    }

    /**
     * Reuses the flipper's children so there is exactly one image view per banner. Each view is
     * tagged with its Banner, which onBannerClick reads back. Auto flipping is scheduled only when
     * there are at least two banners. A null list hides the banner layout.
     */
    private void showBanners(ArrayList<Banner> banners) {
        if (banners != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            int size = banners.size();
            int count = bannerFlipper.getChildCount();
            // Views more than Banners
            if (count > size) {
                for (int i = count - 1; i >= size; i--) {
                    // Always removes at index size, since each removal shifts the later children
                    // down: 5 children and 3 banners remove index 3 twice.
                    bannerFlipper.removeViewAt(size);
                }
            } else if (count < size) {
                for (int i = count; i < size; i++) {
                    SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater
                            .from(context).inflate(
                                    R.layout.simple_drawee_view, null);
                    bannerFlipper.addView(imageView);
                }
            }
            int imgSize = bannerFlipper.getChildCount();
            for (int i = 0; i < imgSize; i++) {
                Banner banner = banners.get(i);
                SimpleDraweeView sdv = (SimpleDraweeView) bannerFlipper
                        .getChildAt(i);
                // banner 内容介绍
                sdv.setTag(R.id.banner_colres_tag, banner);
                ImageLoader.load(sdv, banner.img_url);
            }
            bannerFlipper.setFlipInterval(FLIP_INTERVAL);
            buildDots(banners);
            if (banners.size() > 1) {
                handler.sendEmptyMessageDelayed(START_FILP, FLIP_INTERVAL);
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The banner view is inflated on its own here and attached to the recycler as a header only
     * once banners arrive, in showListResult. prog stays null when there are no arguments, and
     * then no request is ever sent.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.sample_fragment_layout, null);
        recyclerView = (XRecyclerView) view.findViewById(R.id.sample_tab_rv);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(this);

        failedViewStub = (ViewStub) view
                .findViewById(R.id.query_failed_view_stub);
        bannerView = inflater
                .inflate(R.layout.sample_banner_layout, null);
        bannerView.setTag(R.id.banner_view_tag, "banner_view_tag");
        initBanner(bannerView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            prog = (Prog) bundle.getSerializable("prog");
        }
        return view;
    }

    /**
     * Used both as the flipper's interval and as the delay before flipping first starts, in
     * milliseconds.
     */
    private static final int FLIP_INTERVAL = 5000;
    static final int START_FILP = 100002;

    /**
     * Hides the empty view and shows the list, then calls ptrFrame.autoRefresh() 600 ms later on the frame's
     * queue. This runs after the cache load and when the empty view is tapped.
     */
    private void startAutoRefresh() {
        if (ptrFrame != null) {
            showEmptyState(false, false);
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 600);
        }
    }

    /**
     * Shows at most 10 dots, so 12 banners give 10 dots. The dots are rebuilt only when that count
     * changes, and a rebuild selects the first dot. With a single banner the dots are hidden and
     * dropped. An empty or null list leaves them untouched.
     */
    private void buildDots(ArrayList<Banner> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        int size = banners.size();
        if (size <= 1) {
            dotContainer.setVisibility(View.GONE);
            if (dots != null) {
                dotContainer.removeAllViews();
                dots = null;
            }
            return;
        } else {
            int count = size <= 10 ? size : 10;
            dotContainer.setVisibility(View.VISIBLE);
            if (dots == null || dots.length != count) {
                dotContainer.removeAllViews();
                dots = new ImageView[count];
                int lparamsSize = DensityUtils.dip2px(6, context);
                for (int i = 0; i < count; i++) {
                    ImageView iv = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            lparamsSize, lparamsSize);
                    layoutParams.setMargins(lparamsSize / 2, 0, lparamsSize / 2, 0);
                    iv.setLayoutParams(layoutParams);
                    dots[i] = iv;
                    dotContainer.addView(iv);
                    if (i == 0) {
                        dots[i].setBackgroundResource(R.drawable.recm_banner_dot_sel);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.recm_banner_dot_nor);
                    }
                }
            }
        }
    }

    /**
     * Wraps the flip position onto the dots using the banner count in listResult, capped at 10:
     * with 12 banners, position 11 selects dot 1. The length check guards against dots built from
     * a different banner count.
     */
    private void selectDot(int position) {
        if (dots == null || dotContainer == null || dots.length == 0) {
            return;
        }
        int adimgSize = listResult == null ? 0 : listResult
                .getBannerCount();
        if (adimgSize <= 0) {// 没有图片
            dotContainer.setVisibility(View.GONE);
            return;
        }
        int count = adimgSize <= 10 ? adimgSize : 10;
        position = position % count;
        if (position >= dots.length) {// 防止越界
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setBackgroundResource(R.drawable.recm_banner_dot_sel);
            } else {
                dots[i].setBackgroundResource(R.drawable.recm_banner_dot_nor);
            }
        }
    }

    @Override
    public void onFlipPage(int position) {
        this.selectDot(position);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Posted by loadData after reading the cache. Shows any cached list, then calls
            // startAutoRefresh whether or not the cache had data.
            case 100001:
                // Reached on the main thread after the background cache read has assigned
                // listResult.
                if (listResult != null && !listResult.isEmpty()) {
                    this.showListResult(listResult);
                }
                startAutoRefresh();
                break;
            // Posted FLIP_INTERVAL after banners are shown or the fragment resumes.
            case START_FILP:
                startBannerFlip();
                break;
            default:
                break;
        }
    }

    /**
     * Responses are cast to HomeResponse. A response whose request is neither current field, such
     * as one from a cancelled or replaced request, is dropped.
     */
    @Override
    public void onTaskResult(BaseTask task, int errCode) {
        if (task != null) {
            if (task.getRequest() == refreshTask) {
                this.onListLoaded((HomeResponse) task, errCode);
            } else if (task.getRequest() == loadMoreTask) {
                this.onLoadMoreResult((HomeResponse) task, errCode);
            }
        }
    }

    @Override
    public void onItemClick(Works works, int position) {
        if (works != null) {
            Intent it = new Intent(context,
                    WorksPlayActivity.class);
            it.putExtra("works", works);
            it.putExtra("prog", prog);
            startActivityWithAnim(it, R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onBannerClick(View view, int position) {
        if (view != null) {
            Object tag = view.getTag(R.id.banner_colres_tag);
            if (tag != null && (tag instanceof Banner)) {
                openBanner((Banner) tag, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays only works with an audio URL. The row is marked as selected, and given
     * currentPlayable, only when playAudio returns 1. prog.prog_id is converted with
     * CoinUtil.toInt.
     */
    @Override
    public void onPlayClick(Works works, int position) {
        if (works != null && StringUtil.isNotEmpty(works.audio_url)) {
            int result = playAudio(works.audio_url, position,
                    CoinUtil.toInt(prog.prog_id));
            if (result == 1) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    adapter.setPlayerItem(currentPlayable);
                }
            }
        }
    }

    /**
     * Each playback callback redraws all rows so they follow the player's state.
     */
    @Override
    protected void onPlayStarted() {
        super.onPlayStarted();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayOpening() {
        super.onPlayOpening();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayPaused() {
        super.onPlayPaused();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stop and error both clear the adapter's player item before redrawing.
     */
    @Override
    protected void onPlayStopped() {
        super.onPlayStopped();
        if (adapter != null) {
            adapter.setPlayerItem(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlaybackError() {
        super.onPlaybackError();
        if (adapter != null) {
            adapter.setPlayerItem(null);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onPlayCompleted() {

    }

    /**
     * Tapping the empty view retries by starting a pull-to-refresh.
     */
    @Override
    public void onClick(View view) {
        if (view == emptyView) {
            this.startAutoRefresh();
        }
    }

    /**
     * Cancels any earlier refresh so its late response is ignored, then requests page 0 with 20
     * items.
     */
    private void requestFirstPage() {
        if (prog != null) {
            this.cancelRefreshTask();
            refreshTask = new WorksByProgramRequest(
                    this, prog.prog_id, true, 0, 20, true);
            refreshTask.start(context);
        }
    }

    private void cancelRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void startBannerFlip() {
        if (bannerFlipper != null && !bannerFlipper.isAutoFlipping()) {
            bannerFlipper.startAutoFlip();
        }
    }

    private void stopBannerFlip() {
        if (bannerFlipper != null && (bannerFlipper.isAutoFlipping())) {
            bannerFlipper.stopAutoFlip();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the stub is dropped afterwards and later calls
     * reuse emptyView. The click listener makes the empty view a retry button through onClick.
     */
    private void inflateEmptyView() {
        if (emptyView == null && failedViewStub != null) {
            emptyView = failedViewStub.inflate();
            emptyText = (TextView) emptyView
                    .findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
            failedViewStub = null;
        }
    }

    /**
     * Returns false when there is no prog, no list yet or no further page, so onLoadMore calls
     * recyclerView.loadMoreEnd() instead. The next page is listResult.pageIndex + 1.
     */
    private boolean loadMore() {
        boolean success = false;
        if (prog != null && listResult != null && listResult.hasMore()) {
            this.cancelLoadMoreTask();
            loadMoreTask = new WorksByProgramRequest(
                    this, prog.prog_id, false, listResult.pageIndex + 1, 20,
                    false);
            loadMoreTask.start(context);
            success = true;
        }
        return success;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.stopBannerFlip();
    }

    /**
     * Restarts flipping after FLIP_INTERVAL only when the loaded list has more than one banner.
     * onPause stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listResult != null && !listResult.isEmpty()
                && listResult.getBannerCount() > 1) {
            handler.sendEmptyMessageDelayed(START_FILP, FLIP_INTERVAL);
        }
    }

    @Override
    public void onLoadMore() {
        boolean success = this.loadMore();
        if (!success) {// 没有更多数据显示加载组件，显示没有更多数据
            recyclerView.loadMoreEnd();
        }
    }

    /**
     * Skips the cache when the list already has items. The message is posted only when prog is
     * set, so without a prog neither the cached list nor the auto refresh starts from here.
     * listResult is assigned on the CacheManager runnable and read later on the main thread.
     */
    @Override
    protected void loadData() {
        if (this.listResult == null || this.listResult.isEmpty()) {
            CacheManager.execute(new Runnable() {
                @Override
                public void run() {
                    if (prog != null) {
                        listResult = CacheManager
                                .getSampleResult(prog.prog_id);
                        handler.sendEmptyMessage(100001);
                    }
                }
            });
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        requestFirstPage();
    }

    /**
     * A pull starts a refresh only when the recycler cannot scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                recyclerView, header);
    }

}
