/*
 * Shows the user's recharge order history as a list that loads 20 orders per page and is cached
 * per user id. loadRecords fills listResult from the cache, and refreshList binds it to the
 * RecyclerView adapter. A fresh first-page load is written back to the cache, while later pages
 * are appended to the orders already held in listResult.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.PageInfo;
import com.iflytek.domain.request.PagedRequest;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.order.RechargeOrderListRequest;
import com.iflytek.uvoice.model.payment.RechargeOrderList;
import com.iflytek.uvoice.res.BaseListPage;
import com.iflytek.uvoice.user.adapter.RechargeRecordAdapter;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class RechargeRecordPage extends BaseListPage
{
	public RechargeRecordPage(Context context, Application application,
            AnimationActivity activity)
    {
        super(context, application, activity);        
    }

    @Override
    public void onDialogClick(ActionDialog dialog, int clickId)
    {
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    @Override
    public void refreshList(boolean hasNewResult)
    {
        // Does nothing until loadRecords or a load result has set listResult. The casts below assume
        // it holds a RechargeOrderList.
        if (listResult == null)
        {
            return;
        }
        
        if (adapter == null)
        {
            // The adapter is created once; later refreshes replace its orders in place.
            adapter = new RechargeRecordAdapter(((RechargeOrderList)listResult).orders);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            ((RechargeRecordAdapter)adapter).setOrders(((RechargeOrderList)listResult).orders);
        }  
    }

    @Override
    public void onLoadResult(PageInfo pageInfo)
    {
        if(pageInfo == null || !(pageInfo instanceof RechargeOrderList)){
            return;
        }

        RechargeOrderList list = (RechargeOrderList)pageInfo;
        // Only full loads are cached; appended pages in onAppendResult are not saved.
        CacheManager.saveRechargeRecordList(list, DomainInitializer.getInstance().getUserId());
    }

    @Override
    public void onAppendResult(PageInfo pageInfo)
    {  
        if(pageInfo == null || !(pageInfo instanceof RechargeOrderList)){
            return;
        }
        
        ((RechargeOrderList)this.listResult).addOrders(((RechargeOrderList)pageInfo).orders);
    }

    @Override
    public PagedRequest nextPageRequest()
    {
        // Needs listResult to be set; a held pageNumber of 0 requests page 1.
        return new RechargeOrderListRequest(this, this.listResult.pageNumber + 1, 20);
    }

    @Override
    public PagedRequest firstPageRequest()
    {
        // Paging starts at page 0.
        return new RechargeOrderListRequest(this, 0, 20);
    }

    @Override
    public CharSequence getTitle()
    { 
        return UVoiceApplication.getInstance().getString(R.string.recharge_record);
    }

    @Override
    public void loadRecords()
    {       
        // Can leave listResult null when nothing is cached, which refreshList treats as nothing to
        // show.
        this.listResult = CacheManager.getRechargeRecordList(DomainInitializer.getInstance().getUserId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    
}
