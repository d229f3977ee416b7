/*
 * Hosts the payment screen for one order. It shows the order number and price, places a
 * platform-choice fragment in R.id.container, and swaps in a success fragment once payment is
 * reported. The platform fragment calls back through onPayItemSelected to reformat the price and
 * through onWorksPaid to switch screens, so both callbacks rely on createView having filled the
 * view fields. The paid flag, set only by onWorksPaid, drives back handling, the result intent and
 * which analytics event reportFeedback sends.
 */
package com.iflytek.uvoice.create.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.res.Analytics;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class PayOrderPage extends BaseFragment2 implements PayOrderPlatformFragment.PaySelectionListener
{
	private FragmentManager fragmentManager;
	private View payTipsView;
	private TextView priceView;
	private TextView orderIdView;
	private TextView paySuccessTipsView;
	
	private PayOrderPlatformFragment platformFragment;
	private PayOrderSuccessFragment successFragment;
	private PayOrderDetail orderInfo;
	private boolean paid;
	private String workId;
	
	public PayOrderPage(Context context, Application app, AnimationActivity activity, PayOrderDetail orderInfo,String workId)
	{
		super(context, app, activity);
		this.orderInfo = orderInfo;
		this.workId = workId;
		Analytics.onEvent(context, "pay_enter");
	}

	@Override
	public CharSequence getTitle()
	{
		return "支付订单";
	}

	@Override
	protected View createView()
	{
		View v = LayoutInflater.from(context).inflate(R.layout.payorder_layout, null);
		payTipsView = v.findViewById(R.id.payorder_tips);
		priceView = (TextView)v.findViewById(R.id.price);
		orderIdView = (TextView)v.findViewById(R.id.orderid);
		paySuccessTipsView = (TextView)v.findViewById(R.id.paysuccess_tips);
		
		// Views are looked up before addFragments and showOrderId because showOrderId writes into
		// them.
		addFragments();
		showOrderId();
		return v;
	}

	@Override
	public Intent createIntent()
	{
		// An empty intent signals success only after payment; otherwise the result is null.
		return paid ? new Intent() : null;
	}

	private void showPrice(PayPlatform selectedPayPlatform)
	{
		if(orderInfo.order != null)
		{
			String price = orderInfo.order.getReal_amount();
			if(StringUtil.isNotEmpty(price))
			{
				// The amount keeps the unit as a suffix: yuan by default, or coins when the
				// selected platform's type is "1".
				String priceText = String.format("%s元",price);
				//声币支付
				if(selectedPayPlatform != null && "1".equals(selectedPayPlatform.type))
					priceText = String.format("%s声币",price);
				
				SpannableString str = new SpannableString(priceText);
				// The 16dp size covers only the suffix, from price.length() to the end; for price
				// "9.90" the text is "9.90元" and the span covers index 4 to 5.
				str.setSpan(new AbsoluteSizeSpan(16, true), price.length(), priceText.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				priceView.setText(str);
			}
		}
	}
	
	private void addFragments()
	{
		fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();		
		
		// Gets the order and work id as arguments, and this page as its listener, before being
		// added.
		platformFragment = new PayOrderPlatformFragment();		
		platformFragment.setPayListener(this);
		Bundle args = new Bundle();
		args.putSerializable("payorder", orderInfo);
		args.putString("workid", workId);
		platformFragment.setArguments(args);
		
		// Created now but added only in onWorksPaid, which sets its arguments first.
		successFragment = new PayOrderSuccessFragment();
		
		transaction.add(R.id.container, platformFragment);
		// commitAllowingStateLoss lets the transaction run even after the activity saved its
		// state, though it is then not restored with that state.
		transaction.commitAllowingStateLoss();
	}
	
	private void showOrderId()
	{
		priceView.setVisibility(View.VISIBLE);
		paySuccessTipsView.setVisibility(View.GONE);
		
		if(orderInfo.order != null)
		{
			orderIdView.setText(String.format("订单号：%s", orderInfo.order.order_no));
		}
	}

	/**
	 * Returns true when the back press was consumed. After payment it finishes with RESULT_OK;
	 * before payment, while the platform fragment's confirmClicked is false, it asks for
	 * confirmation; otherwise it returns false so default handling runs.
	 */
	public boolean handleBackPress()
	{
		if(paid)
		{
			activity.setResult(Activity.RESULT_OK);
    		activity.finish();
		}
		else if(platformFragment != null && !platformFragment.confirmClicked)
		{
			ConfirmDialog dialog = new ConfirmDialog(context, "", "是否取消支付订单?", "继续支付", "取消", false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setListener(new ConfirmDialog.ConfirmListener()
			{
				@Override
				public void onConfirm()
				{
					
				}

				@Override
				public void onCancel()
				{
					// This path finishes without setting a result, so the caller receives the
					// activity's default result.
					Analytics.onEvent(context, "pay_cancel");
					activity.finish();
				}
			});
			dialog.show();
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int index)
	{
		
	}

	@Override
	public void onPayItemSelected(PayPlatform platform)
	{
		showPrice(platform);
	}

	@Override
	public void onWorksPaid(String workId)
	{
		paid = true;

		// The arguments must be set before the replace below so the success fragment can read them
		// in its onCreate; the workId used is the one passed to this callback, which shadows the
		// field.
		Bundle args = new Bundle();
		args.putSerializable("payorder", orderInfo);
		args.putString("workid", workId);
		successFragment.setArguments(args);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, successFragment);
		transaction.commitAllowingStateLoss();
		
		payTipsView.setVisibility(View.GONE);
		priceView.setVisibility(View.GONE);
		paySuccessTipsView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the ACTION_DOWN of back is routed to handleBackPress, and a false result falls
		// through to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && handleBackPress())
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
	
	public void reportFeedback()
	{
		if(paid)
			Analytics.onEvent(context, "feedback_paysuccess");
		else
			Analytics.onEvent(context, "feedback_paystart");
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		
	}
}
