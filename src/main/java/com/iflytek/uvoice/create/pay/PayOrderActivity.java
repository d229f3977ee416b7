/*
 * Hosts the payment page for one order. createContentFragment builds a PayOrderPage from the
 * "payorder" and "workid" extras, the title bar's right button opens a contact web page, and back
 * presses go to that page before the activity handles them.
 */
package com.iflytek.uvoice.create.pay;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.user.LoginPage;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class PayOrderActivity extends BaseTitleActivity {

	private PayOrderPage payFragment;
	
	@Override
	protected int getRightViewType() {
		return 2;
	}

	@Override
	protected BaseFragment2 createContentFragment() {
		// Returns null when the extra is missing or has no order, which leaves payFragment null;
		// onRightClick and onBack both check for that.
		BaseFragment2 fragment = null;
		PayOrderDetail detail = (PayOrderDetail)getIntent().getSerializableExtra("payorder");
		if (detail != null && detail.order != null) {
	        String workId = getIntent().getStringExtra("workid");
	        
	        payFragment = new PayOrderPage(this, getApplication(), this, detail, workId);
			fragment = payFragment;
		}
		return fragment;
	}

	@Override
	protected void onRightClick() {
		GuideConfig baseConfig = CacheManager.getAppBaseConfig();
        String contact_url = getString(R.string.contactsus_url);
        // A non-empty version field in the cached base config replaces the contact URL from the
        // string resource.
        if(baseConfig!=null && StringUtil.isNotEmpty(baseConfig.version)){
        	contact_url=baseConfig.version;
        }
    	Intent webIntent = new Intent(PayOrderActivity.this,CommonH5Activity.class);
		webIntent.putExtra("link_url", LoginPage.buildProtocolUrl(contact_url, PayOrderActivity.this));
    	webIntent.putExtra("title", getString(R.string.settings_contactsus));
		webIntent.putExtra("right_action", 3);
		webIntent.putExtra("righttv_text", "留言");
		startActivityWithAnim(webIntent);
		
		// The feedback report runs only when createContentFragment built a page; the contact page opens
		// either way.
		if (payFragment != null) {
			payFragment.reportFeedback();
		}
	}
	
	@Override
	public void onBack() {
		// Falls back to the default back handling when there is no page or when the page does not
		// consume the press.
		if (payFragment == null || !payFragment.handleBackPress()) {
			super.onBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rightTextView.setText("反馈");
	}
}
