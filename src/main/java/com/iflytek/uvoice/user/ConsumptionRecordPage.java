/*
 * Gives BaseListPage the requests, title and adapter for paid orders. firstPageRequest and
 * nextPageRequest fetch pages of 20, and onLoadResult caches each loaded order list under the
 * user's id. onAppendResult adds a later page's orders to the list already held, and refreshList
 * pushes that list into a ConsumptionAdapter. loadRecords reads the cached list into listResult.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.PageInfo;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.res.BaseListPage;
import com.iflytek.uvoice.model.payment.PayOrderList;
import com.iflytek.uvoice.request.order.PayOrderListRequest;
import com.iflytek.uvoice.user.adapter.ConsumptionAdapter;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * List page of the current user's paid orders (consumption records), 20 a page from page 0. The
 * first page is cached per user.
 */
public class ConsumptionRecordPage extends BaseListPage {

	public ConsumptionRecordPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	public CharSequence getTitle() {
		return context.getString(R.string.consumption_record);
	}

	@Override
	public BaseRequest firstPageRequest() {
		return new PayOrderListRequest(this, 0, 20);
	}

	@Override
	public BaseRequest nextPageRequest() {
		// Asks for the page after the last loaded one; for example, after page 0 this requests
		// page 1.
		return new PayOrderListRequest(this, listResult.pageNumber + 1, 20);
	}

	@Override
	public void onLoadResult(PageInfo result) {
		if (result instanceof PayOrderList) {
			CacheManager.saveConsumptionOrders((PayOrderList) result, DomainInitializer.getInstance().getUserId());
		}
	}

	@Override
	public void onAppendResult(PageInfo result) {
		if (result instanceof PayOrderList) {
			((PayOrderList) listResult).addOrders(((PayOrderList) result).orders);
		}
	}

	@Override
	public void refreshList(boolean firstPage) {
		// Nothing is shown until a load or the cache has filled listResult.
		if (listResult == null) {
			return;
		}
		// The adapter is built once; later refreshes hand it the updated order list.
		if (adapter == null) {
			adapter = new ConsumptionAdapter(((PayOrderList) listResult).orders);
			recyclerView.setAdapter(adapter);
		} else {
			((ConsumptionAdapter) adapter).setOrders(((PayOrderList) listResult).orders);
		}
	}

	@Override
	public void loadRecords() {
		listResult = CacheManager.getConsumptionOrders(DomainInitializer.getInstance().getUserId());
	}
}
