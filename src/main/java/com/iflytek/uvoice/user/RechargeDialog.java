/*
 * Lets the user pick a payment platform and passes the choice to PayPlatformListener when the
 * confirm button is tapped. selectedPlatform holds "2" for the alipayItem row or "3" for the
 * wxpayItem row, and updatePlatformIcons swaps the selected and unselected icons to match.
 * onCreate defaults to "3" when isWeixinPaySupported reports true; otherwise it hides the
 * wxpayItem row and defaults to "2".
 */
package com.iflytek.uvoice.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.iflytek.controlview.dialog.BaseDialog;
import com.iflytek.uvoice.create.pay.PayOrderPlatformFragment;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class RechargeDialog extends BaseDialog implements OnClickListener{
	private View alipayItem;
	private View wxpayItem;
	private ImageView alipayIcon;
	private ImageView wxpayIcon;
	private View confirmButton;
	private String selectedPlatform;
	private PayPlatformListener platformListener;
		
	public RechargeDialog(Context context, PayPlatformListener actionListener) {
		super(context);
		platformListener = actionListener;
	}
	/**
	 * For any value other than "2" or "3", both icons are left as they are.
	 */
	private void updatePlatformIcons(){
		if(selectedPlatform == "2"){
			alipayIcon.setImageResource(R.drawable.pay_platform_sel);
			wxpayIcon.setImageResource(R.drawable.pay_platform_unsel);
		}else if(selectedPlatform == "3"){
			alipayIcon.setImageResource(R.drawable.pay_platform_unsel);
			wxpayIcon.setImageResource(R.drawable.pay_platform_sel);
		}
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_dialog);
		alipayItem = findViewById(R.id.alipay);
		alipayIcon = (ImageView)findViewById(R.id.alipay_selecticon);
		wxpayItem = findViewById(R.id.wxpay);
		wxpayIcon = (ImageView)findViewById(R.id.wxpay_selecticon);
		alipayItem.setOnClickListener(this);
		wxpayItem.setOnClickListener(this);
		confirmButton = findViewById(R.id.confirmbtn);
		confirmButton.setOnClickListener(this);
		//检测微信支付是否支持
		if(PayOrderPlatformFragment.isWeixinPaySupported(getContext())){
			selectedPlatform = "3";
		}else{
			wxpayItem.setVisibility(View.GONE);
			selectedPlatform = "2";
		}
		updatePlatformIcons();
	}
	
	@Override
	public void onClick(View v) {
		if(v == alipayItem){
			selectedPlatform = "2";
			updatePlatformIcons();
		}else if(v == wxpayItem){
			selectedPlatform = "3";
			updatePlatformIcons();
		}else if(v == confirmButton && platformListener != null){
			platformListener.onPlatformSelected(selectedPlatform);
		}
	}
	
	/**
	 * Receives the platform code, "2" or "3", chosen in the dialog.
	 */
	public interface PayPlatformListener{
		void onPlatformSelected(String platform);
	}

}
