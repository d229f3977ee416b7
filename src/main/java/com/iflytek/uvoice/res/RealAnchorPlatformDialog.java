/*
 * A dialog that offers three ways to reach a real anchor outside the app: a shop page, a WeChat
 * account and a QQ contact card, plus a cancel button. onCreate inflates the layout and sends
 * clicks on all four buttons to onClick, which tells them apart by view identity. Each contact
 * value comes from a field of the app base config when that field is non-empty, and otherwise from
 * a string resource. For the shop, a URL passed to the constructor takes precedence over both.
 */
package com.iflytek.uvoice.res;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iflytek.common.system.BrowserHelper;
import com.iflytek.common.system.ClipboardUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.controlview.dialog.ConfirmDialog.ConfirmListener;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.config.GuideConfig;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class RealAnchorPlatformDialog extends BaseDialog implements View.OnClickListener
{
	private View taobaoView;
	private View wxView;
	private View qqView;
	private View cancelView;
	
	private String shopUrl;

	public RealAnchorPlatformDialog(Context context,String url)
	{
		super(context);
		shopUrl =  url;
	}
	
	/**
	 * Starts whatever activity handles the URI; the intent sets no action. FLAG_ACTIVITY_NEW_TASK
	 * lets the start work even when the dialog's context is not an activity. Any failure, such as
	 * no app handling the scheme, is swallowed and nothing is shown.
	 */
	private void openUrl(String url)
	{
		try
		{
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			getContext().startActivity(i);
		}
		catch (Exception e)
		{
			
		}
	}
	
	private void openShop()
	{
		// The order is: the constructor URL first, then config.content, then the shopurl resource.
		// The last check skips opening when all three are empty.
		String url = shopUrl;
		
		if(StringUtil.isEmpty(url))
		{
			GuideConfig config = CacheManager.getAppBaseConfig();
			if(config!=null&&StringUtil.isNotEmpty(config.content))
			{
				url = config.content;
			}
			else
			{
				url = getContext().getString(R.string.shopurl);
			}
			
		}
		
		if(StringUtil.isNotEmpty(url))
		{
			BrowserHelper.openUrl(getContext(), url);
		}
	}
	
	private void openWechat()
	{
		// The resource account is replaced by config.buttonText when that is non-empty.
		String wxAccount = getContext().getString(R.string.wx_account);
		GuideConfig config = CacheManager.getAppBaseConfig();
		if(config!=null&&StringUtil.isNotEmpty(config.buttonText))
		{
			wxAccount =  config.buttonText;
		}
		
		// The tip text shows the account. Confirming opens the WeChat scheme; cancelling just
		// closes the tip.
		ConfirmDialog cdialog = new ConfirmDialog(getContext(), String.format(getContext().getString(R.string.add_wxaccount_tips),wxAccount),null,false);
		cdialog.setListener(new ConfirmListener() {
			
			@Override
			public void onConfirm() {
				openUrl("weixin://");
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		cdialog.show();
		// The account is copied right after the tip appears, so it is already on the clipboard if
		// the user confirms and switches to WeChat.
		ClipboardUtil.copyText(getContext(), wxAccount);
	}
	
	private void openQq()
	{
		String qqAccount = getContext().getString(R.string.peiyinge_QQ);
		GuideConfig config = CacheManager.getAppBaseConfig();
		if(config!=null&&StringUtil.isNotEmpty(config.imageUrl))
		{
			qqAccount =  config.imageUrl;
		}
		// The account, from config.imageUrl or the resource, is placed into the uin parameter of a
		// QQ contact card URI.
		String url = String.format("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=%s&card_type=person",qqAccount);
		openUrl(url);
	}
	
	

    @Override
	public void onClick(View v)
	{
		 // The compared views are assigned in onCreate, so before that no branch can match.
		 if(v == taobaoView)
		 {
			 openShop();
		 }
		 else if(v == wxView)
		 {
			 openWechat();
		 }
		 else if(v == qqView)
		 {
			 openQq();
		 }
		 else if(v == cancelView)
		 {
			 dismiss();
		 }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realanchor_platform_dialog);
        
        taobaoView = findViewById(R.id.taobaoview);
        wxView = findViewById(R.id.wxview);
        qqView = findViewById(R.id.qqview);
        cancelView =findViewById(R.id.cancel);
        
        taobaoView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        
        
    }

}
