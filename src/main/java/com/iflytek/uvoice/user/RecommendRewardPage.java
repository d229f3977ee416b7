/*
 * Lists the current user's recommendation rewards in a pull-to-refresh list, with a header that
 * shows the coin total and the number of people. loadData reads the cached list on a CacheManager
 * worker and posts 1510. handleMessage draws the cache, then either auto-refreshes, which reaches
 * requestRewards through onRefreshBegin, or requests directly. First-page results go through
 * handleRewardResult, which replaces rewardData and caches it. Later pages from onLoadMore go
 * through handleMoreResult, which appends to rewardData. createIntent hands rewardData back under
 * "result", the key RecommendPage.onActivityResult reads.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.PageInfo;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.user.RechargeRecommendListRequest;
import com.iflytek.uvoice.user.adapter.RecommendRewardAdapter;
import com.iflytek.uvoice.user2.RecommendList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RecommendRewardPage extends BaseFragment2 implements
		View.OnClickListener, NetCallback, XRecyclerView.LoadingListener, PtrHandler {
	/**
	 * Refresh and load-more use separate fields, so onTaskResult can tell their results apart by
	 * identity even when both are in flight.
	 */
	private RechargeRecommendListRequest rewardTask;
	private RechargeRecommendListRequest loadMoreTask;
	private RecommendList rewardData;
	private RecommendRewardAdapter rewardAdapter;
	private XRecyclerView recyclerView;
	private PtrClassicFrameLayout refreshLayout;
	private LinearLayoutManager layoutManager;
	private TextView rewardTips;
	private View shengbiLayout;
	private TextView shengbiCount;
	private View userLayout;
	private TextView userCount;
	/**
	 * Each stub is inflated on first need, and its field is then set to null, so inflate runs at
	 * most once per stub.
	 */
	private ViewStub queryFailedStub;
	private View emptyView;
	private TextView emptyImage;
	private ViewStub emptyViewStub;
	private View noShengbiView;
	private TextView noShengbiText;

	public RecommendRewardPage(Context context, Application application,
							   AnimationActivity activity) {
		super(context, application, activity);
	}

	/**
	 * refreshComplete runs first so the pull header collapses on every outcome. Errors switch to
	 * the empty view only when no page is shown; otherwise the old list stays.
	 */
	private void handleRewardResult(PageInfo pageInfo, int resultCode) {
		this.refreshLayout.refreshComplete();
		if (resultCode == NETWORK_ERROR) {
			if (this.rewardData == null || this.rewardData.getPageCount() <= 0) {
				this.setEmptyState(true, true);
			}
		} else if (resultCode == TIMEOUT) {
			if (this.rewardData == null || this.rewardData.getPageCount() <= 0) {
				this.setEmptyState(true, true);
			}
		} else if (pageInfo.isSuccess()) {
			this.rewardData = ((RecommendList) pageInfo);
			// The list is reset before the new data is drawn, and its load-more footer is then set
			// from hasNextPage.
			this.recyclerView.reset();
			this.updateRewardView();
			CacheManager.saveRechargeRecommendList(this.rewardData,
					DomainInitializer.getInstance().getUserId());
			if (!this.rewardData.hasNextPage()) {
				this.recyclerView.loadMoreEnd();
			} else {
				this.recyclerView.loadMoreComplete(1);
			}
		} else if (this.rewardData == null || this.rewardData.getPageCount() <= 0) {
			this.setEmptyState(true, false);
		}

	}

	/**
	 * With isEmpty true, the list is hidden and the empty view shows a network or no-resource
	 * message chosen by netException. If the stub has already been used up and no view exists,
	 * nothing changes.
	 */
	private void setEmptyState(boolean isEmpty, boolean netException) {
		if (isEmpty) {
			this.ensureEmptyView();
			if (this.emptyImage != null && this.emptyView != null) {
				if (netException) {
					this.emptyImage.setText(this.activity
							.getString(R.string.net_fail_tip));
				} else {
					this.emptyImage
							.setText(this.activity
									.getString(R.string.no_resource_try_click_again));
				}

				this.recyclerView.setVisibility(View.GONE);
				this.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			this.recyclerView.setVisibility(View.VISIBLE);
			if (this.emptyView != null) {
				this.emptyView.setVisibility(View.GONE);
			}
		}

	}

	// smaller text size (sp) for numbers with more digits
	private int textSizeFor(int count) {
		return count < 100 ? 54
				: (count < 1000 ? 48
				: (count < 10000 ? 42
				: (count < 100000 ? 36 : (count < 1000000 ? 30
				: 24))));
	}

	/**
	 * The loadMoreComplete argument follows the outcome: -1 for a network error or timeout, 0 for
	 * a server failure, 1 for a page with more to come. A successful empty page ends loading.
	 */
	private void handleMoreResult(PageInfo pageInfo, int resultCode) {
		if (resultCode == NETWORK_ERROR) {
			this.showToast(R.string.network_exception_retry_later);
			this.recyclerView.loadMoreComplete(-1);
		} else if (resultCode == TIMEOUT) {
			this.showToast(R.string.network_timeout);
			this.recyclerView.loadMoreComplete(-1);
		} else if (pageInfo.isSuccess()) {
			if (pageInfo.getPageCount() > 0) {
				// The page info is copied first, so hasNextPage below reflects the page just
				// received.
				this.rewardData.copyPageFrom(pageInfo);
				this.rewardData
						.addRecommends(((RecommendList) pageInfo).recommends);
				this.rewardAdapter.notifyDataSetChanged();
				if (!this.rewardData.hasNextPage()) {
					this.recyclerView.loadMoreEnd();
				} else {
					this.recyclerView.loadMoreComplete(1);
				}
			} else {
				this.recyclerView.loadMoreEnd();
			}
		} else {
			this.showToast(pageInfo.getMessage());
			this.recyclerView.loadMoreComplete(0);
		}

	}

	/**
	 * Zero totalCount and zero count show the no-coins view instead of the list. The no-coins view
	 * is hidden only if it was inflated earlier.
	 */
	private void updateRewardView() {
		if (this.rewardData != null) {
			if (this.rewardData.totalCount <= 0 && this.rewardData.count <= 0) {
				this.ensureNoShengbiView();
				if (this.noShengbiView != null) {
					this.noShengbiView.setVisibility(View.VISIBLE);
					this.recyclerView.setVisibility(View.GONE);
				}
			} else {
				this.recyclerView.setVisibility(View.VISIBLE);
				if (this.noShengbiView != null) {
					this.noShengbiView.setVisibility(View.GONE);
				}

				this.updateHeaderCounts();
				this.updateAdapter();
			}
		}

	}

	private void updateHeaderCounts() {
		if (this.rewardData != null) {
			// Both numbers get one shared size, the smaller of the two. For example, if toFen
			// gives 1250 (size 42) and the count is 30 (size 54), both are drawn at 42.
			int priceFen = CoinUtil.toFen(this.rewardData.getPriceYuan());
			int size1 = this.textSizeFor(priceFen);
			int size2 = this.textSizeFor(this.rewardData.count);
			size1 = Math.min(size1, size2);
			String coinText = this.rewardData.getPriceYuan();
			SpannableString coins = new SpannableString(String.format("%s声币",
					coinText));
			// The span covers only the number, so the suffix after it keeps the layout's text
			// size.
			coins.setSpan(new AbsoluteSizeSpan(size1, true), 0,
					coinText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.shengbiCount.setText(coins);
			String user = String.valueOf(this.rewardData.count);
			SpannableString users = new SpannableString(String.format("%s人",
					user));
			users.setSpan(new AbsoluteSizeSpan(size1, true), 0, user.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.userCount.setText(users);
			// give the coin column more width when its text is much longer
			int ratio = coinText.length() / user.length();
			LinearLayout.LayoutParams layoutParamsCoins = (LinearLayout.LayoutParams) this.shengbiLayout
					.getLayoutParams();
			LinearLayout.LayoutParams layoutParamsUser = (LinearLayout.LayoutParams) this.userLayout
					.getLayoutParams();
			layoutParamsCoins.weight = ratio > 2 ? 2.0F : (float) ratio;
			if (coinText.length() < 3) {
				layoutParamsCoins.weight = 1.0F;
			}

			layoutParamsUser.weight = 1.0F;
			this.shengbiLayout.setLayoutParams(layoutParamsCoins);
			this.userLayout.setLayoutParams(layoutParamsUser);
		}

	}

	/**
	 * The adapter is created once and attached to the list; later calls only hand it the new
	 * records.
	 */
	private void updateAdapter() {
		if (this.rewardData != null) {
			if (this.rewardAdapter == null) {
				this.rewardAdapter = new RecommendRewardAdapter(
						this.rewardData.recommends);
				this.recyclerView.setAdapter(this.rewardAdapter);
			} else {
				this.rewardAdapter.setRecommends(this.rewardData.recommends);
			}
		}

	}

	/**
	 * Always asks for page 0, which requestNextPage advances from. Any earlier refresh is
	 * cancelled first so only the newest can match rewardTask.
	 */
	private void requestRewards() {
		this.cancelRewardTask();
		this.rewardTask = new RechargeRecommendListRequest(this, 20, 0,
				DomainInitializer.getInstance().getUserId(), 3);
		this.rewardTask.start(this.context);
	}

	private void cancelRewardTask() {
		if (this.rewardTask != null) {
			this.rewardTask.cancel();
			this.rewardTask = null;
		}

	}

	/**
	 * Returns false when there is no data or no next page, so onLoadMore can call loadMoreEnd on the list right
	 * away.
	 */
	private boolean requestNextPage() {
		boolean sent = false;
		if (this.rewardData != null && this.rewardData.hasNextPage()) {
			this.cancelLoadMoreTask();
			// The next page is one past the last one received, so after page 0 it asks for page 1.
			this.loadMoreTask = new RechargeRecommendListRequest(this, 20,
					this.rewardData.pageNumber + 1, DomainInitializer
					.getInstance().getUserId(), 3);
			this.loadMoreTask.start(this.context);
			sent = true;
		}

		return sent;
	}

	private void cancelLoadMoreTask() {
		if (this.loadMoreTask != null) {
			this.loadMoreTask.cancel();
			this.loadMoreTask = null;
		}

	}

	/**
	 * The inflated view listens for clicks, and onClick then retries through refreshRewards.
	 */
	private void ensureEmptyView() {
		if (this.emptyView == null && this.queryFailedStub != null) {
			this.emptyView = this.queryFailedStub.inflate();
			this.emptyImage = (TextView) this.emptyView
					.findViewById(R.id.empty_image);
			this.emptyView.setOnClickListener(this);
			this.queryFailedStub = null;
		}

	}

	private void ensureNoShengbiView() {
		if (this.noShengbiView == null && this.emptyViewStub != null) {
			this.noShengbiView = this.emptyViewStub.inflate();
			this.noShengbiText = (TextView) this.noShengbiView
					.findViewById(R.id.noshengbi);
			SpannableString coin = new SpannableString("0声币");
			// Only the leading "0" is enlarged to 54 sp, the same size textSizeFor gives to small
			// numbers.
			coin.setSpan(new AbsoluteSizeSpan(54, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.noShengbiText.setText(coin);
			this.emptyViewStub = null;
		}

	}

	/**
	 * Hides the empty view first so the list is visible again, then after 600 ms calls autoRefresh on
	 * the refresh layout.
	 */
	private void refreshRewards() {
		if (this.refreshLayout != null) {
			this.setEmptyState(false, false);
			this.refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					RecommendRewardPage.this.refreshLayout.autoRefresh();
				}
			}, 600L);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void handleMessage(Message msg) {
		// A missing cache, or one with non-zero counts, triggers an animated auto-refresh. A
		// cached list with zero counts keeps the no-coins view and requests quietly instead.
		switch (msg.what) {
			case 1510:
				this.updateRewardView();
				if (this.rewardData == null || this.rewardData.totalCount > 0
						|| this.rewardData.count > 0) {
					this.refreshRewards();
				} else {
					this.requestRewards();
				}
			default:
		}
	}

	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		if (task.getRequest() == this.rewardTask) {
			this.handleRewardResult((PageInfo) task, resultCode);
		} else if (task.getRequest() == this.loadMoreTask) {
			this.handleMoreResult((PageInfo) task, resultCode);
		}

	}

	@Override
	public void onDialogClick(ActionDialog dialog, int which) {
	}

	/**
	 * Called by the refresh layout on a pull or on autoRefresh.
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		this.requestRewards();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// Checks against the list rather than the passed content view, so a pull starts only when
		// the list is at its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.recyclerView, header);
	}

	@Override
	protected void loadData() {
		CacheManager.execute(new Runnable() {
			@Override
			public void run() {
				RecommendRewardPage.this.rewardData = CacheManager
						.getRechargeRecommendList(DomainInitializer
								.getInstance().getUserId());
				RecommendRewardPage.this.handler.obtainMessage(1510)
						.sendToTarget();
			}
		});
	}

	@Override
	protected View createView() {
		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.recommendreward_layout, null);
		this.recyclerView = (XRecyclerView) contentView
				.findViewById(R.id.recyclerview);
		this.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
		this.recyclerView.setHasFixedSize(false);
		this.recyclerView.setLayoutManager(this.layoutManager);
		this.recyclerView.setLoadingMoreEnabled(true);
		this.recyclerView.setLoadingListener(this);
		this.rewardTips = (TextView) contentView
				.findViewById(R.id.reward_tips);
		this.refreshLayout = (PtrClassicFrameLayout) contentView
				.findViewById(R.id.rotate_header_web_view_frame);
		this.refreshLayout.disableWhenHorizontalMove(true);
		this.refreshLayout.setLastUpdateTimeRelateObject(this);
		this.refreshLayout.setKeepHeaderWhenRefresh(true);
		this.refreshLayout.setPtrHandler(this);
		View headerView = LayoutInflater.from(this.context).inflate(
				R.layout.recommendreward_header_layout, null);
		this.shengbiLayout = headerView.findViewById(R.id.shengbi_layout);
		this.userLayout = headerView.findViewById(R.id.user_layout);
		this.shengbiCount = (TextView) headerView
				.findViewById(R.id.shengbi_count);
		this.userCount = (TextView) headerView.findViewById(R.id.user_count);
		// The header with both counts is added to the list, so it scrolls with the records.
		this.recyclerView.addHeaderView(headerView);
		this.queryFailedStub = (ViewStub) contentView
				.findViewById(R.id.query_failed_view_stub);
		this.emptyViewStub = (ViewStub) contentView
				.findViewById(R.id.recommend_empty_view_stub);
		// contact from the app config overrides the built-in one
		String qqNumber = this.context.getString(R.string.peiyinge_QQ);
        GuideConfig config = CacheManager.getAppBaseConfig();
		if (config != null && StringUtil.isNotEmpty(config.imageUrl)) {
			qqNumber = config.imageUrl;
		}

		// The tips template is filled with the app name and then the contact chosen above.
		this.rewardTips.setText(String.format(this.context
				.getString(R.string.agent_tips), this.context
				.getString(R.string.app_name), qqNumber));
		return contentView;
	}

	@Override
	public CharSequence getTitle() {
		return "奖励查看";
	}

	@Override
	public void onLoadMore() {
		// When no next page is requested, loadMoreEnd is called on the list at once.
		if (!this.requestNextPage()) {
			this.recyclerView.loadMoreEnd();
		}

	}

	/**
	 * Returns null when nothing has been loaded, so no result list is handed back.
	 */
	@Override
	public Intent createIntent() {
		Intent intent = null;
		if (this.rewardData != null) {
			intent = new Intent();
			intent.putExtra("result", this.rewardData);
		}

		return intent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Only the empty view is handled here: tapping it hides it and refreshes again.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.emptyView) {
			this.refreshRewards();
		}

	}
}
