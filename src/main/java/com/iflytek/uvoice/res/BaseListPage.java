package com.iflytek.uvoice.res;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.PageInfo;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * A page holding one paged list. The cached first page (loadRecords) is shown at once, then the
 * first page is requested; scrolling to the end asks for the next page while hasNextPage. A first
 * page replaces listResult and goes to onLoadResult; a next page goes to onAppendResult and its
 * paging info is copied into listResult. refreshList then draws the list.
 */
public abstract class BaseListPage extends BaseFragment2 implements NetCallback {

	protected PageInfo listResult;
	protected RecyclerView.Adapter adapter;
	protected RecyclerView recyclerView;
	private TextView emptyView;
	private BaseRequest loadRequest;
	private boolean loadingFirstPage;

	public BaseListPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	public abstract BaseRequest firstPageRequest();

	public abstract BaseRequest nextPageRequest();

	/** A first page arrived; it is already listResult. */
	public abstract void onLoadResult(PageInfo result);

	/** A next page arrived; merge it into listResult. */
	public abstract void onAppendResult(PageInfo result);

	/** Draws listResult; firstPage is true after a first page from the server. */
	public abstract void refreshList(boolean firstPage);

	/** Reads the cached first page into listResult, or leaves it null. */
	public abstract void loadRecords();

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.base_list_layout, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		emptyView = (TextView) view.findViewById(R.id.empty_text);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (dy > 0 && adapter != null
						&& layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
					loadNextPage();
				}
			}
		});
		return view;
	}

	@Override
	protected void loadData() {
		loadRecords();
		if (listResult != null && listResult.getPageCount() > 0) {
			refreshList(false);
		} else {
			emptyView.setText(R.string.ui_loading);
			emptyView.setVisibility(View.VISIBLE);
		}
		loadFirstPage();
	}

	public void loadFirstPage() {
		cancelLoad();
		loadingFirstPage = true;
		loadRequest = firstPageRequest();
		loadRequest.start(context);
	}

	private void loadNextPage() {
		if (loadRequest != null || listResult == null || !listResult.hasNextPage()) {
			return;
		}
		loadingFirstPage = false;
		loadRequest = nextPageRequest();
		loadRequest.start(context);
	}

	private void cancelLoad() {
		if (loadRequest != null) {
			loadRequest.cancel();
			loadRequest = null;
		}
	}

	public void showEmptyView() {
		emptyView.setText(R.string.list_empty);
		emptyView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	private boolean hasItems() {
		return listResult != null && listResult.getPageCount() > 0;
	}

	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		if (loadRequest == null || task.getRequest() != loadRequest) {
			return;
		}
		loadRequest = null;
		if (resultCode == NETWORK_ERROR || resultCode == TIMEOUT) {
			showToast(resultCode == NETWORK_ERROR ? R.string.network_exception_retry_later : R.string.network_timeout);
			if (!hasItems()) {
				emptyView.setText(R.string.net_fail_tip);
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		}
		ApiResponse response = (ApiResponse) task;
		if (!response.isSuccess() || !(task instanceof PageInfo)) {
			showToast(response.getMessage());
			if (!hasItems()) {
				showEmptyView();
			}
			return;
		}
		PageInfo page = (PageInfo) task;
		if (loadingFirstPage) {
			listResult = page;
			onLoadResult(page);
			refreshList(true);
		} else if (listResult != null) {
			onAppendResult(page);
			listResult.copyPageFrom(page);
			refreshList(false);
		}
		if (hasItems()) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelLoad();
	}
}
