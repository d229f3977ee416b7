/*
 * Lets the user pick how to pay one order and carries each payment through to completion.
 * createView builds the option list and refreshPayOptions preselects an item by comparing the coin
 * balance with the type "1" discount. Confirming runs handleConfirmPay, then an optional
 * price-upgrade dialog, then confirmPayment. Type "1" sends a coin confirm request that is
 * answered in onTaskResult. Type "2" success and the Weixin result broadcast submit an order
 * query, and a successful query starts a polling task. Both the coin and polling success paths
 * report the paid works id through PaySelectionListener.onWorksPaid. The fields coinOrderTask,
 * orderTask and statusQueryTask hold the current request, so callbacks from older requests are
 * ignored.
 */
package com.iflytek.uvoice.create.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.bean.AppWeiXinPayInfo;
import com.iflytek.domain.bean.PayDiscount;
import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.pay.WxPayHelper;
import com.iflytek.res.Analytics;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.task.FetchTask;
import com.iflytek.uvoice.helper.task.LoadingTask;
import com.iflytek.uvoice.helper.task.PayPollingTask;
import com.iflytek.uvoice.helper.task.PayTask;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.model.payment.PayOrderQuery;
import com.iflytek.uvoice.model.payment.PayOrderResponse;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;
import com.iflytek.uvoice.request.order.PayOrderCoinsConfirmRequest;
import com.iflytek.uvoice.request.order.PayOrderQryMessageRequest;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.UpgradeGuideDialog;
import com.iflytek.uvoice.user.RechargeActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PayOrderPlatformFragment extends BaseFragment implements
View.OnClickListener, AdapterView.OnItemClickListener, NetCallback, PayPlatformAdapter.OnRechargeClickListener, PollingTask.Listener, FetchTask.Listener {
 
	/**
	 * Callbacks to the host. onPayItemSelected fires from updatePayButton whenever the selection
	 * changes, and onWorksPaid fires after a payment is confirmed.
	 */
	public static interface PaySelectionListener {
		//选中支付项
		public void onPayItemSelected(PayPlatform payItem);
		//作品已支付
		public void onWorksPaid(String worksId);
	}
	
	private ListView payList;
	private TextView confirmButton;
	private SimpleDraweeView anchorPoster;
	private TextView anchorName;
	private TextView wordsNumber;
	private ArrayList<PayPlatform> payItems;
	private PayPlatformAdapter payAdapter;
	private PayPlatform selectedItem;
	private PayOrderDetail payOrder;
	private PaySelectionListener payListener;
	//升级引导类型与地址
	private int upgradeType;
	/**
	 * Filled in createView only when the pay-type guide is enabled. handleConfirmPay passes both
	 * values to the type "3" upgrade dialog.
	 */
	private String upgradeUrl;
	
	private PayOrderCoinsConfirmRequest coinOrderTask;
	private FetchTask payTask;	
	private PayOrderQryMessageRequest orderTask;
	/**
	 * The payType of the last submitOrder call, reused when the query-failed dialog resubmits the
	 * order query.
	 */
	private int pendingPayType;
	private PayPollingTask statusQueryTask;
	private ConfirmDialog payResultDialog;
	private PayResultReceiver resultReceiver;
	/**
	 * Set true when the confirm button is clicked, and reset to false after the type "3" upgrade
	 * dialog is shown.
	 */
	public boolean confirmClicked = false;
	
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.payorder_platform_layout, null);
		payList = (ListView)root.findViewById(R.id.payplatform_list);
		
		//确认支付
		confirmButton = (TextView)root.findViewById(R.id.pay_confirmbtn);
		confirmButton.setOnClickListener(this);
		
		//头像
		anchorPoster = (SimpleDraweeView)root.findViewById(R.id.anchor_header);
		anchorName = (TextView)root.findViewById(R.id.anchor_name);
		wordsNumber = (TextView)root.findViewById(R.id.wordsnumber);
		bindSpeakerInfo();
		
		//支付项目列表
		payItems = new ArrayList<PayPlatform>();
		// The order of the adds fixes list positions: [1, 3, 2] with the guide enabled and [1, 2]
		// without it. Position 1 is therefore always the non-coin default that refreshPayOptions
		// selects.
		payItems.add(new PayPlatform("1", getString(R.string.pay_shengbi), R.drawable.shengbi_pay, payOrder != null ? payOrder.getDiscountSource1() : null));
		//如果微信支付配置开启
		if (isPayTypeGuideEnabled()) {
			GuideConfig config = UVoiceApplication.getInstance().baseConfig;
			// Reached only when isPayTypeGuideEnabled is true, so config and config.guide are non-null
			// here.
			upgradeType = config.guide.upgradeType("1003");
			upgradeUrl = config.guide.upgrade_url;
			payItems.add(new PayPlatform("3", getString(R.string.pay_weixin), R.drawable.pay_order_wexin, payOrder != null ? payOrder.getDiscountSource3() : null));
		}
		
		payItems.add(new PayPlatform("2", getString(R.string.pay_alipay), R.drawable.pay_order_alipay, payOrder != null ? payOrder.getDiscountSource2() : null));
		payAdapter = new PayPlatformAdapter(activity, payItems, this);
		payList.setAdapter(payAdapter);
		payList.setOnItemClickListener(this);
		refreshPayOptions();
		return root;
	}

	@Override
	public void onProgress(int progress, int total) {		
	}
	
	@Override
	public void onTaskResult(BaseTask task, int error) {
		// Matches on request identity, so a result from a request that has since been replaced by
		// a new coinOrderTask or orderTask is dropped.
		if (task.getRequest() == coinOrderTask) {
			handlePayResult(task, error);
		} else if (task.getRequest() == orderTask) {
			handleOrderResult(task, error);
		}
	}
	
	@Override
	public void onResult(ApiResponse result, PollingTask task) {
		//支付状态查询完成
		if (task == this.statusQueryTask) {
			// Polling success clears the loading dialog and the task before reporting. The result
			// is cast to PayOrderQuery to read the paid works id.
			dismissLoading();
			stopPayStatusQuery();
			onEvent("pay_success");
			if (payListener != null) {
				PayOrderQuery qryResponse = (PayOrderQuery) result;
				payListener.onWorksPaid(qryResponse.order.works_id);
			}
		}
	}

	@Override
	public void onSuccess(WeixinPayRequest requst) {
		// Handles a successful Weixin prepay fetch. The fetched parameters go to WxPayHelper
		// through handleWeixinPayInfo.
		dismissLoading();
		cancelPayRequest();		
		handleWeixinPayInfo(requst);
	}

	public void setPayListener(PaySelectionListener payListener) {
		this.payListener = payListener;
	}

	@Override
	public void onNetworkError(PollingTask task) {
		if (task == this.statusQueryTask) {
			dismissLoading();
			stopPayStatusQuery();
			// Passing false makes the dialog's confirm restart polling instead of resubmitting the
			// order query.
			showQueryFailedDialog(false);
		}
	}

	@Override
	public void onTimeout(PollingTask task) {
		if (task == this.statusQueryTask) {
			dismissLoading();
			stopPayStatusQuery();
			showQueryFailedDialog(false);
		}
	}	
	
	@Override
	public void onFailed(String error) {
		dismissLoading();
		showToast(error);
	}	

	/**
	 * 请求支付状态轮询查询
	 */
	private void startPayStatusQuery() {
		if (payOrder != null) {
			// Cancels any running poll first, so only one PayPollingTask reports to this fragment.
			stopPayStatusQuery();
			this.statusQueryTask = new PayPollingTask();
			statusQueryTask.orderId = payOrder.order.id;
            statusQueryTask.start(activity, this);
		}
	}
	
	/**
	 * 结束支付状态查询
	 */
	private void stopPayStatusQuery() {
		if (statusQueryTask != null) {
			this.statusQueryTask.cancel();
			this.statusQueryTask = null;
		}
	}
	
	/**
	 * 关闭支付结果提示框
	 */
	private void dismissPayDialog() {
		if (payResultDialog != null) {
			payResultDialog.dismiss();
			payResultDialog = null;
		}
	}
	
	/**
	 * 弹出微信安装提示
	 * @param context
	 */
	public static void showWeixinInstallDialog(final Context context, final String message) {
		ConfirmDialog dialog = new ConfirmDialog(context, message, "", "安装", "取消", false);
		dialog.setListener(new ConfirmDialog.ConfirmListener(){
			@Override
            public void onConfirm() {
				try {
					Intent intent = new Intent("android.intent.action.VIEW");  
					intent.setData(Uri.parse("http://weixin.qq.com/"));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

			@Override
            public void onCancel() {		
            }
			
		});
		dialog.show();
	}
	
	/**
	 * 判断是否开通微信支付
	 * @param context
	 * @return
	 */
	public static boolean isWeixinPaySupported(Context context) {
		// Enabled only when the support_wx_pay string resource is exactly "1".
		return "1".equals(context.getString(R.string.support_wx_pay));
	}
	
	//处理声币支付结果
	private void handlePayResult(BaseTask task, int error_type) {
		dismissLoading();
		//网络异常时
		if (error_type == 1) {
			showToast(R.string.network_exception_retry_later);
			return;
		} 
		//等待网络返回时超时
		if (error_type == 2) {
			showToast(R.string.network_timeout);
			return;
		}
		// The task itself is cast to the response type. Success needs isSuccess, a non-null order
		// and order.paySuccess(); any other outcome shows the server message as a toast.
		PayOrderResponse response = (PayOrderResponse)task;		
		if (response.isSuccess() && response.order != null && response.order.paySuccess()) {
			onEvent("pay_success");
			
			// Requests the user's ext info again after the coin payment succeeds.
			UVoiceService.requestUserExtInfo(activity);
			if (payListener != null) {
				payListener.onWorksPaid(response.order.works_id);
			}
		} else {
			showToast(response.getMessage());
		}
	}
	
	//处理微信支付信息
	private void handleWeixinPayInfo(WeixinPayRequest request) {
		if (request != null && request.isValid()) {
			AppWeiXinPayInfo payInfo = request.payInfo;
			WxPayHelper helper = new WxPayHelper();
			// Result 0 shows the install prompt and result 1 opens the waiting dialog, whose
			// confirm submits a type 2 query. Any other result does nothing.
			int res = helper.pay(activity, payInfo.app_id, payInfo.partner_id, payInfo.prepay_id,
					payInfo.nonce, payInfo.timestamp,
					payInfo.package_string, payInfo.signature);
			if (res == 0) {
				//未安装微信
				showWeixinInstallDialog(activity, activity.getString(R.string.share_weixin_uninstall));
			} else if (res == 1) {
				showPayResultConfirm(2);
			}
		}
	}
	
	//查询失败提示
	private void showQueryFailedDialog(final boolean resubmit) {
    	// When resubmit is true, confirm reruns submitOrder with pendingPayType. When it is false,
    	// confirm restarts polling and shows loading dialog id 1. Cancel only closes the dialog.
    	ConfirmDialog payDialog = new ConfirmDialog(this.activity, getString(R.string.query_orderstatus_failed_tips), null, false);
    	payDialog.setListener(new ConfirmDialog.ConfirmListener() {

		    @Override
		    public void onConfirm() {
			    if (resubmit) {
			    	submitOrder(pendingPayType);
			    } else {
			    	startPayStatusQuery();
			    	//继续轮询
					showLoading(-1, false, 1);
			    }
		    }

		    @Override
		    public void onCancel() {	
	        }    		
    	});
    	payDialog.show();    		
	}

	//寻找指定类型的支付项目
	private PayPlatform findPayItem(String type) {
		PayPlatform resultItem = null;
		// Returns the first item whose type equals the argument, or null if none matches.
		for (PayPlatform item : payItems) {
			if (item != null && type.equals(item.type)) {
				resultItem = item;
				break;
			}
		}
		return resultItem;
	}
	
	//提交订单查询
	private void submitOrder(int payType) {
    	// Records payType first so a failed query can be resubmitted with the same value. The
    	// loading dialog uses id 1, which onCancel routes to cancelPayRequest.
    	pendingPayType = payType;
    	this.orderTask = new PayOrderQryMessageRequest(this, payOrder.order.order_no, payType, 2);
    	orderTask.start(activity);  
    	showLoading(-1, false, 1);
	}
	
	//处理数据结束返回
	private void handleOrderResult(BaseTask task, int error) {
		//网络异常时
		if (error == 1) {
			// All three failure cases (error 1, error 2 and an unsuccessful response) dismiss
			// loading and offer a resubmit.
			dismissLoading();
			showQueryFailedDialog(true);
			return;
		} 
		//等待网络返回时超时
		if (error == 2) {
			dismissLoading();
			showQueryFailedDialog(true);
			return;
		}
		ApiResponse response = (ApiResponse)task;		
		// On success the loading dialog stays up. The poll's onResult, onNetworkError or onTimeout
		// later dismisses it.
		if (response.isSuccess()) {
			//开始轮询查询订单完成情况
			startPayStatusQuery();
		} else {
			dismissLoading();
			showQueryFailedDialog(true);
		}
	}
	
    //支付结果提示
    private void showPayResultConfirm(final int payType) {
    	// Confirm submits an order query with the given payType. Cancel only closes the dialog,
    	// leaving payResultDialog set until dismissPayDialog or the next call replaces it.
    	payResultDialog = new ConfirmDialog(this.activity, "系统正在耐心等待您的支付结果...", null, "已完成支付", "未完成", false);
    	payResultDialog.setListener(new ConfirmDialog.ConfirmListener() {

		    @Override
		    public void onConfirm() {
			    submitOrder(payType);
		    }

		    @Override
		    public void onCancel() {	
	        }    		
    	});
    	payResultDialog.show();
    }	
    
    //微信支付入口是否开放
    public static boolean isPayTypeGuideEnabled() {
    	GuideConfig config = UVoiceApplication.getInstance().baseConfig;
    	// Returns false when the base config or its guide is missing.
    	return config != null && config.guide != null && config.guide.isPayTypeGuide();
    }

    //绑定发音人信息
    private void bindSpeakerInfo() {
    	// Only the first speaker is shown. Nothing is bound when speakers is null or empty.
    	if (payOrder.speakers != null) {
    		if (payOrder.speakerCount() > 0) {
    			PayOrderSpeaker speaker = payOrder.getSpeaker(0);
    			anchorName.setText(speaker.speaker_name);
    			wordsNumber.setText(String.format("朗读%s字", speaker.total_words));
    			if (StringUtil.isNotEmpty(speaker.speaker_poster)) {
                    ImageLoader.load(anchorPoster, speaker.speaker_poster);
    			}
    		}
    	}
    }
    
    //事件统计
    private void onEvent(String eventId) {
	    // Sends nothing when no item is selected. The amount entry is added only when the item has
	    // a discount; for example, type "2" with pay amount 12 records "12" followed by that
	    // type's unit. An unknown type leaves both values null.
	    if (selectedItem != null) {
	    	String type = null;
	    	String amount = null;
	    	switch(selectedItem.type) {
	    	case "2":
	    		type = "支付宝支付";
	    		amount = "元";
	    		break;
	    	case "1":
	    		type = "声币支付";
	    		amount = "声币";
	    		break;
	    	case "3":
	    		type = "微信支付";
	    		amount = "元";
	    		break;
	    	}
	    	HashMap<String , String> map = new HashMap<String, String>();
	    	map.put("type", type);
	    	if (selectedItem.discount != null) {
		    	map.put("amount", selectedItem.discount.getPay_amount() + amount);
	    	}
	    	Analytics.onEvent(activity, eventId, map);
	    }    	
    }
    
    //刷新支付按钮选中状态
	private void refreshPayOptions() {
		// Example: a balance of 50 against a type "1" pay amount of 80 is insufficient, so the
		// type "3" item (guide on) or the type "2" item (guide off) is selected, at list position
		// 1 in both cases. With an amount of 30, the coin item at position 0 is chosen and
		// recharge is turned off.
		if (isBalanceInsufficient()) {
			//声币不足
			boolean isPayType = isPayTypeGuideEnabled();
			if (isPayType) {
				//微信支付
				selectedItem = findPayItem("3");			
			} else {
				//支付宝支付
				selectedItem = findPayItem("2");
			}
			payAdapter.setRechargeEnabled(true);
			payAdapter.setSelectedIndex(1);
		} else {
			//声币足够，选择声币支付
			selectedItem = findPayItem("1");
			payAdapter.setRechargeEnabled(false);
			payAdapter.setSelectedIndex(0);
		}
		//更新支付按钮文本
		updatePayButton();
	}
	

	//声币余额不足
	private boolean isBalanceInsufficient() {
		// With no payOrder or no type "1" discount the amount is 0, so the result is false for any
		// non-negative balance.
		boolean result = false;
		if (payOrder != null) {
			int balance = DomainInitializer.getInstance().balance;
			PayDiscount discount = payOrder.getDiscountSource1();
			int amount = discount != null ? CoinUtil.toInt(discount.pay_amount) : 0;
			if (amount > balance) {
				result = true;
			}
		}
		return result;		
	}
	
	//注册结果广播
	private void registerResultReceiver() {
		if (resultReceiver == null) {
			resultReceiver = new PayResultReceiver();
			IntentFilter filter = new IntentFilter();
			// The same three strings are assigned to WxPayHelper in onResume and matched in
			// PayResultReceiver.
			filter.addAction("consume_wxpay0");
			filter.addAction("consume_wxpay-1");
			filter.addAction("consume_wxpay-2");
			// Registered in onCreate and removed in onDestroy, so broadcasts that arrive while the
			// fragment is paused are still handled.
			LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, filter);
		}
	}
	
	private void unregisterResultReceiver() {
		if (resultReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
	}
	
	//处理确认支付
	private void handleConfirmPay() {
	    // Types "1" and "2" go through the work-price guide. Type "3" only shows the upgrade
	    // dialog built from the values read in createView and starts no payment here.
	    if (selectedItem != null) {
	    	switch(selectedItem.type) {
	    	case "2":
	    		showGuideThenConfirm();
	    		break;
	    	case "1":
	    		showGuideThenConfirm();
	    		break;
	    	case "3":
	    		//提示升级
	    		new UpgradeGuideDialog(activity, getResources().getString(R.string.matrix_guide_wxpay), 
	    				getResources().getString(R.string.matrix_guide_cancel), 
	    				getResources().getString(R.string.matrix_guide_update), 
	    				upgradeType, upgradeUrl, "1003", null).show();
	    		confirmClicked = false;
	    		break;
	    	}
	    }    	
	}
	
	//开始支付
	private void confirmPayment() {
	    // Type "3" has no case here. The pay_confirm event is sent after the chosen payment has
	    // been started.
	    if (selectedItem != null) {
	    	switch(selectedItem.type) {
	    	case "2":
	    		startAlipayPay();
	    		break;
	    	case "1":
	    		startCoinPay();
	    		break;
	    	}
	    }
	    //确认支付
		onEvent("pay_confirm");
	}
	
	//升级提示
	private void showGuideThenConfirm() {
		GuideConfig config = UVoiceApplication.getInstance().baseConfig;
    	// With the work-price guide on, payment continues only through the dialog's onContinue;
    	// otherwise it starts directly.
    	if (config != null && config.guide != null && config.guide.isWorkPriceGuide()) {
			int upgradeType = config.guide.upgradeType("1005");
			String upgradeUrl = config.guide.upgrade_url;
			//提示升级
			UpgradeGuideDialog dialog = new UpgradeGuideDialog(getActivity(), getResources().getString(R.string.matrix_guide_work_price), 
	    				"继续支付", getResources().getString(R.string.matrix_guide_update), 
	    				upgradeType, upgradeUrl, "1005",
	    				new UpgradeGuideDialog.UpgradeGuideListener() {

					    @Override
					    public void onContinue() {
		    				confirmPayment();
					    }
	    					
	    			});
			dialog.show();
    	} else {
    		confirmPayment();
    	}		
	}
	
	//声币确认支付
	private void startCoinPay() {
		if (payOrder != null && payOrder.order != null) {
			this.coinOrderTask = new PayOrderCoinsConfirmRequest(this, payOrder.order.id);
			coinOrderTask.start(activity);
			// Dialog id 2 ties a cancel of this loading dialog to cancelCoinPay.
			showLoading(-1, false, 2);
		}
	}

	private void cancelCoinPay() {
		if (coinOrderTask != null) {
			coinOrderTask.cancel();
			coinOrderTask = null;
		}
	}	
	
	//支付宝下单支付
	private void startAlipayPay() {
    	new PayTask().start(
        		activity, payOrder.order.order_name, payOrder.order.order_name,
        		payOrder.order.order_no, 2, payOrder.order.id,
        		new LoadingTask.Callback() {
					@Override
					public void onSuccess() {
						// onSuccess moves to the UI thread before calling submitOrder(1), which
						// shows a dialog and starts a request.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								submitOrder(1);		
							}
						});
					}
					@Override
					public void onFailed() {
						showToast(R.string.pay_error);
					}
					@Override
					public void onCancel() {
						showToast(R.string.pay_cancel);
					}
				});
	}
	
	//结束支付动作
	private void cancelPayRequest() {
		if (payTask != null) {
			payTask.cancel();
		}
	}
		
    //更新支付按钮的显示
    private void updatePayButton() {
		if (selectedItem != null) {
			// Without a discount the button keeps the plain label, and the listener is still
			// notified of the selection.
			String btnText = "确认支付";
			PayDiscount discount = selectedItem.discount;
			if (discount != null) {
				btnText = String.format("确认支付%s元", discount.getPay_amount());
				if ("1" == selectedItem.type) {
					btnText = String.format("确认支付%s声币", discount.getPay_amount());
				}
			}
			confirmButton.setText(btnText);
			if (payListener != null) {
				payListener.onPayItemSelected(selectedItem);
			}
		}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			payOrder = (PayOrderDetail)bundle.getSerializable("payorder");
		}
		// Pairs with unregisterResultReceiver in onDestroy.
		registerResultReceiver();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
		unregisterResultReceiver();
		// Stopping the poll here prevents polling callbacks after the fragment is destroyed.
		stopPayStatusQuery();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		//微信结果广播
		WxPayHelper.successAction = "consume_wxpay0";
		WxPayHelper.failAction = "consume_wxpay-1";
		WxPayHelper.cancelAction = "consume_wxpay-2";
	}
	
	
	/********************************************
     *               View Event                 *
     ********************************************/
	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			confirmClicked = true;
			handleConfirmPay();
		}
	}	
	
	@Override
	public void onItemClick(AdapterView<?> view, View item, int position, long id) {
		if (this.payItems != null && position >= 0 && position < this.payItems.size()) {
			PayPlatform pay = this.payItems.get(position);
			// The type "1" item can be chosen only while the balance covers its amount. A tap on
			// it when the balance is short is ignored.
			if (!"1".equals(pay.type) || !isBalanceInsufficient()) {
				this.selectedItem = pay;
				payAdapter.setSelectedIndex(position);
				updatePayButton();
			}
		}
	}
	
	@Override
	public void onRechargeClick() {
		Intent intent = new Intent(activity, RechargeActivity.class);
		intent.putExtra("forconsumption", true);
		// Request code 0 is matched in onActivityResult, which reruns refreshPayOptions so that a
		// recharge can switch the default back to the coin item.
		startActivityForResultWithAnim(intent, 0, R.anim.push_left_in, R.anim.push_right_out);
		Analytics.onEvent(activity, "pay_recharge");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			//充值页面返回，重新刷新
			refreshPayOptions();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		ActionDialog actionDialog = (ActionDialog)dialog;
		// The dialog id decides what to cancel: 1 is the loading shown by submitOrder and the
		// query retry, 2 is the loading from startCoinPay.
		switch(actionDialog.getDialogId()) {
		case 1:
			cancelPayRequest();
			break;
		case 2:
			cancelCoinPay();
			break;
		}
	}
	
	//广播接收到支付结果
	private class PayResultReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every handled action closes the waiting dialog first. Only the success action
			// continues, by submitting an order query with payType 2.
			if (intent != null) {
				String action = intent.getAction();
				if ("consume_wxpay0".equals(action)) {
					dismissPayDialog();
					//已支付
					submitOrder(2);
				} else if ("consume_wxpay-1".equals(action)) {
					dismissPayDialog();
					showToast(R.string.pay_error);
				} else if ("consume_wxpay-2".equals(action)) {
					dismissPayDialog();
					showToast(R.string.pay_cancel);
				}
			}
		}
	}
}
