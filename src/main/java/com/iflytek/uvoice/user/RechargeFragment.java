/*
 * Lets the user pick a coin recharge package, pay for it through Alipay or WeChat, and credit the
 * balance once the server confirms the payment. loadData fetches the template list into the grid,
 * and a grid tap sets selectedTemplate. The recharge button requires login, then opens
 * RechargeDialog, whose platform choice creates a server order. Alipay is launched straight from
 * that order; WeChat first fetches pay parameters through FetchTask, and its outcome comes back as
 * a local broadcast to RechargeReceiver. Both paths end in queryOrderStatus and then
 * OrderPollingTask, whose onResult adds the coins. Later steps read selectedTemplate,
 * rechargeOrder and payType, so these must be set first.
 */
package com.iflytek.uvoice.user;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.DeviceInfo;
import com.iflytek.res.Analytics;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.controlview.dialog.ConfirmDialog.ConfirmListener;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.bean.AppWeiXinPayInfo;
import com.iflytek.domain.bean.RechargeTemplate;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.pay.WxPayHelper;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.create.pay.PayOrderPlatformFragment;
import com.iflytek.uvoice.helper.task.FetchTask;
import com.iflytek.uvoice.helper.task.LoadingTask;
import com.iflytek.uvoice.helper.task.OrderPollingTask;
import com.iflytek.uvoice.helper.task.PayTask;
import com.iflytek.uvoice.helper.task.PollingTask;
import com.iflytek.uvoice.helper.task.PollingTask.Listener;
import com.iflytek.uvoice.request.order.PayOrderQryMessageRequest;
import com.iflytek.uvoice.request.order.RechargeOrderGenRequest;
import com.iflytek.uvoice.request.order.RechargeTemplateListRequest;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.model.payment.RechargeOrderQuery;
import com.iflytek.uvoice.model.payment.RechargeTemplateList;
import com.iflytek.uvoice.model.payment.WeixinPayRequest;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.UpgradeGuideDialog;
import com.iflytek.uvoice.ui.UpgradeGuideDialog.UpgradeGuideListener;
import com.iflytek.uvoice.user.RechargeDialog.PayPlatformListener;
import com.iflytek.uvoice.user.adapter.TemplateAdapter;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.HashMap;

public class RechargeFragment extends BaseFragment2 implements OnClickListener,
        OnItemClickListener, NetCallback, Listener, FetchTask.Listener,
        PayPlatformListener
{

    private View shengbiLayout;

    private TextView shengbiText;

    private View rechargeButton;

    private View rechargeTips;

    private GridView gridView;

    /**
     * Dialog that waits for the WeChat result; it is created when the WeChat client starts and
     * closed by the receiver or by the user's answer.
     */
    private ConfirmDialog waitDialog;

    private RechargeDialog payMethodDialog;

    /**
     * Registered in the constructor and unregistered in onDestroy; null means no registration is
     * active.
     */
    private RechargeReceiver receiver;

    /**
     * The three request fields are kept so that onTaskResult can tell which request a result
     * belongs to by comparing references.
     */
    private RechargeTemplateListRequest templateTask;

    private RechargeOrderGenRequest rechargeTask;

    private PayOrderQryMessageRequest orderTask;

    private TemplateAdapter templateAdapter;

    private RechargeTemplateList templateList;

    /**
     * Set only by onItemClick, and null until the user taps a package; order creation, analytics,
     * the Alipay subject and the coin credit all read it.
     */
    private RechargeTemplate selectedTemplate;

    /**
     * Server order from requestRecharge: order.id drives pay-parameter fetching and polling, and
     * order.recharge_no drives Alipay and the status query.
     */
    private RechargeOrderQuery rechargeOrder;

    private FetchTask payTask;

    /**
     * At most one poller is kept; startQueryTask cancels the old one before it starts a new one.
     */
    private OrderPollingTask queryTask;

    /**
     * 1 for Alipay and 2 for WeChat, matching selectPayChannel; it is stored by queryOrderStatus
     * so that retries and the success event reuse it.
     */
    private int payType;

    /**
     * When true, the balance area is hidden, and a confirmed payment finishes the activity with
     * RESULT_OK.
     */
    private boolean forConsumption;

    public RechargeFragment(Context context, Application application,
            AnimationActivity activity, boolean forConsumption)
    {
        super(context, application, activity);
        this.forConsumption = forConsumption;

        // These static action names must match the actions filtered in registerPayReceiver, or
        // WeChat results never reach RechargeReceiver.
        WxPayHelper.successAction = "recharge_wxpay0";
        WxPayHelper.failAction = "recharge_wxpay-1";
        WxPayHelper.cancelAction = "recharge_wxpay-2";
        registerPayReceiver();
        
        Analytics.onEvent(context, "recharge_enter");
    }

    /**
     * Sends an analytics event with the channel label, coins and price; payType 1 is labelled
     * Alipay and any other value WeChat, and the event is skipped when no template is selected.
     */
    private void trackRechargeEvent(String event, int payType)
    {
        if (selectedTemplate != null)
        {
            HashMap<String, String> keyValueMap = new HashMap<String, String>();
            keyValueMap.put("type", payType == 1 ? "支付宝支付" : "微信支付");
            keyValueMap.put("coins", selectedTemplate.getCoins() + "声币");
            keyValueMap.put("amount", selectedTemplate.getReal_amount() + "元");
            Analytics.onEvent(activity, event, keyValueMap);
        }
    }

    /**
     * isQueryOrder true repeats the one-shot status query, which shows its own loading dialog;
     * false restarts polling and shows the loading dialog here. Cancel does nothing.
     */
    private void showQueryFailedDialog(final boolean isQueryOrder)
    {
        ConfirmDialog dialog = new ConfirmDialog(
                activity,
                this.context.getString(R.string.query_orderstatus_failed_tips),
                null, false);
        dialog.setListener(new ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                if (isQueryOrder)
                {
                    queryOrderStatus(payType);
                }
                else
                {
                    startQueryTask();
                    showLoading(-1, false, 1);
                }
            }

            @Override
            public void onCancel()
            {
            }
        });
        dialog.show();
    }

    /**
     * Creates a server order for the selected template, device id and pay type; the reply reaches
     * onTaskResult through rechargeTask. The loading dialog stays up for the WeChat path until the
     * pay parameters arrive.
     */
    private void requestRecharge(int payType)
    {
        if (selectedTemplate != null)
        {
            String deviceId = DeviceInfo.getId();
            rechargeTask = new RechargeOrderGenRequest(this,
                    selectedTemplate.id, deviceId, payType);
            rechargeTask.start(this.context);

            showLoading(-1, false, 0);
        }
    }

    /**
     * errorType 1 and 2 are the cases onTaskResult reports as a network error and a timeout. On
     * success the loading dialog is kept, because polling continues and its callbacks dismiss it.
     */
    private void handleOrderQueryResult(BaseTask task, int errorType)
    {
        if (errorType == 1)
        {
            dismissLoading();
            showQueryFailedDialog(true);
        }
        else if (errorType == 2)
        {
            dismissLoading();
            showQueryFailedDialog(true);
        }
        else
        {
            ApiResponse response = (ApiResponse) task;
            if (response.isSuccess())
            {
                startQueryTask();
            }
            else
            {
                dismissLoading();
                showQueryFailedDialog(true);
            }
        }
    }

    /**
     * helper.pay returning 0 shows the WeChat-not-installed dialog, 1 shows the wait dialog for
     * payType 2, and any other value does nothing; an invalid task is ignored.
     */
    private void startWxPay(WeixinPayRequest task)
    {
        if (task != null && task.isValid())
        {
            AppWeiXinPayInfo payInfo = task.payInfo;

            WxPayHelper helper = new WxPayHelper();
            int result = helper.pay(activity, payInfo.app_id,
                    payInfo.partner_id, payInfo.prepay_id, payInfo.nonce,
                    payInfo.timestamp, payInfo.package_string,
                    payInfo.signature);
            if (result == 0)
            {
                PayOrderPlatformFragment.showWeixinInstallDialog(activity,activity.getString(R.string.share_weixin_uninstall));
            }
            else if (result == 1)
            {
                showPayResultDialog(2);
            }
        }
    }

    /**
     * Fetches the WeChat pay parameters for the created order; the result arrives in onSuccess or
     * onFailed.
     */
    private void requestPayOrder(int payType)
    {
        if (this.rechargeOrder != null && this.rechargeOrder.order != null)
        {
            this.payTask = new FetchTask();
            this.payTask.fetch(activity, this.rechargeOrder.order.id, payType,
                    1, this);
        }
    }

    /**
     * platform "2" maps to payType 1 (Alipay) and "3" to payType 2 (WeChat); for example "3" leads
     * to requestRecharge(2), then requestPayOrder(2). Any other string does nothing.
     */
    private void selectPayChannel(String platform)
    {
        if ("2".equals(platform))
        {
            requestRecharge(1);

            trackRechargeEvent("recharge_confirm", 1);
        }
        else if ("3".equals(platform))
        {
            requestRecharge(2);

            trackRechargeEvent("recharge_confirm", 2);
        }
    }

    @Override
    public void onPlatformSelected(final String platform)
    {
        // When the config flags a recharge discount guide, an upgrade guide is shown first, and
        // its continue button goes ahead with the same platform.
        GuideConfig guide = UVoiceApplication.getInstance().baseConfig;
        if (guide != null && guide.guide != null
                && guide.guide.isRechargeDiscountGuide())
        {
            int type = guide.guide.upgradeType("1004");
            String url = guide.guide.upgrade_url;

            UpgradeGuideDialog dlg = new UpgradeGuideDialog(
                    this.context,
                    this.context.getResources().getString(
                            R.string.matrix_guide_recharge_discount),
                    "继续充值",
                    this.context.getResources().getString(
                            R.string.matrix_guide_update), type, url,
                    "1004",
                    new UpgradeGuideListener()
                    {
                        @Override
                        public void onContinue()
                        {
                            selectPayChannel(platform);
                        }
                    });
            dlg.show();
        }
        else
        {
            selectPayChannel(platform);
        }
    }

    /**
     * Closes the pay method picker before querying; reached from Alipay success, the WeChat
     * success broadcast and the wait dialog's confirm button.
     */
    private void dismissAndQueryOrder(int payType)
    {
        if (null != this.payMethodDialog)
        {
            this.payMethodDialog.dismiss();
            this.payMethodDialog = null;
        }

        // 请求查询订单状态
        queryOrderStatus(payType);
    }

    private void startAlipay(String orderNo)
    {
        // The subject is the coin count plus 声币, so 100 coins gives "100声币". This method needs
        // both selectedTemplate and rechargeOrder to be set.
        String subject = String.format("%s声币", this.selectedTemplate.getCoins());
        PayTask alipay = new PayTask();
        alipay.start(activity, subject, subject, orderNo,
                1, this.rechargeOrder.order.id,
                new LoadingTask.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // The query touches dialogs and views, so it is posted to the UI thread.
                        RechargeFragment.this.activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dismissAndQueryOrder(1);
                            }
                        });
                    }

                    @Override
                    public void onFailed()
                    {
                        showToast(R.string.pay_error);
                    }

                    @Override
                    public void onCancel()
                    {
                        showToast(R.string.pay_cancel);
                    }
                });
    }

    /**
     * Needs rechargeOrder to be set, since recharge_no is read from it. The loading dialog stays
     * until handleOrderQueryResult either starts polling or shows the retry dialog.
     */
    private void queryOrderStatus(int payType)
    {
        this.payType = payType;
        orderTask = new PayOrderQryMessageRequest(this,
                rechargeOrder.order.recharge_no, payType,
                1);
        orderTask.start(activity);

        showLoading(-1, false, 1);
    }

    /**
     * The confirm button means the user says payment is done, which closes the picker and queries
     * the order; the other button leaves the order unconfirmed.
     */
    private void showPayResultDialog(final int payType)
    {
        this.waitDialog = new ConfirmDialog(activity, "系统正在耐心等待您的支付结果...",
                null, "已完成支付", "未完成", false);
        this.waitDialog.setListener(new ConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                dismissAndQueryOrder(payType);
            }

            @Override
            public void onCancel()
            {
            }
        });
        this.waitDialog.show();
    }

    // Receives the WeChat pay results and the coin balance refresh
    private class RechargeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (null == intent)
            {
                return;
            }
            String action = intent.getAction();
            // The success action closes the wait dialog and queries with payType 2; the failure
            // and cancel actions only close it and show a toast.
            if ("recharge_wxpay0".equals(action))
            {
                dismissWaitDialog();
                dismissAndQueryOrder(2);
            }
            else if ("recharge_wxpay-1".equals(action))
            {
                dismissWaitDialog();
                showToast(R.string.pay_error);
            }
            else if ("recharge_wxpay-2".equals(action))
            {
                dismissWaitDialog();
                showToast(R.string.pay_cancel);
            }
            else if ("reqcoins_success".equals(action))
            {
                updateBalanceView();
            }
        }
    }

    /**
     * A negative balance hides the text. Otherwise, a balance of "120" gives "120声币": the whole
     * string gets 55dip, then the 16dip span from index 3 shrinks the suffix.
     */
    private void updateBalanceView()
    {
        if (DomainInitializer.getInstance().isLoggedIn())
        {
            if (DomainInitializer.getInstance().balance < 0)
            {
                this.shengbiText.setVisibility(View.GONE);
            }
            else
            {
                String shengbi = DomainInitializer.getInstance().getBalanceText();
                String text = String.format("%s声币", shengbi);
                SpannableString balanceText = new SpannableString(text);
                balanceText.setSpan(
                        new AbsoluteSizeSpan(55, true),
                        0, text.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                balanceText.setSpan(
                        new AbsoluteSizeSpan(16, true),
                        shengbi.length(), text.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                this.shengbiText.setText(balanceText);
                this.shengbiText.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            this.shengbiText.setVisibility(View.VISIBLE);
            this.shengbiText.setText("未登录");
            // The logged-out text gets a fixed 24sp size, because no spans apply to it.
            this.shengbiText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
    }

    private void registerPayReceiver()
    {
        // The null check stops repeated calls from registering twice. LocalBroadcastManager
        // delivers only broadcasts sent inside this app process.
        if (receiver == null)
        {
            receiver = new RechargeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("recharge_wxpay0");
            filter.addAction("recharge_wxpay-1");
            filter.addAction("recharge_wxpay-2");
            filter.addAction("reqcoins_success");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }
    }

    private void unregisterPayReceiver()
    {
        if (receiver != null)
        {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 3 is the one used when onClick launches LoginActivity, so a successful
        // login goes straight to the pay method picker.
        if (requestCode == 3
                && resultCode == Activity.RESULT_OK)
        {
            showPayMethodPicker();
        }
    }

    private void loadTemplates()
    {
        templateTask = new RechargeTemplateListRequest(this);
        templateTask.start(this.context);

        // Dialog id 0 is the id that onCancel matches to cancel templateTask.
        showLoading(-1, true, 0);
    }

    private void cancelTemplateLoad()
    {
        if (templateTask != null)
        {
            templateTask.cancel();
            templateTask = null;
        }
    }

    private void showTemplates()
    {
        // A new adapter is made for each loaded list, so the grid's highlighted position starts
        // fresh.
        templateAdapter = new TemplateAdapter(this.context, templateList.templates);
        gridView.setAdapter(templateAdapter);
    }

    private void showPayMethodPicker()
    {
        // The picker is pointless without a package, so the user is asked to choose one.
        if (selectedTemplate == null)
        {
            showToast(R.string.recharge_selet_one);
            return;
        }

        payMethodDialog = new RechargeDialog(this.context, this);
        payMethodDialog.show();
        
        Analytics.onEvent(this.context, "recharge_click");
    }

    private void startQueryTask()
    {
        if (this.rechargeOrder != null)
        {
            // Cancelling first keeps a single poller; callbacks from any other task are ignored by
            // the task == queryTask checks.
            cancelQueryTask();
            this.queryTask = new OrderPollingTask();
            this.queryTask.orderId = this.rechargeOrder.order.id;
            this.queryTask.start(activity, this);
        }
    }

    private void cancelQueryTask()
    {
        if (this.queryTask != null)
        {
            this.queryTask.cancel();
            this.queryTask = null;
        }
    }

    private void dismissWaitDialog()
    {
        if (this.waitDialog != null)
        {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // delayed refresh of the user's coin balance
        case 1510:
            // Requests the user info again after the local balance estimate in onResult.
            UVoiceService.requestUserExtInfo(this.context);
            break;
        default:
            break;
        }
    }

    @Override
    protected void loadData()
    {
        // Fetches only when nothing has been loaded or the list was empty, so showing the page
        // again does not reload it.
        if (this.templateList == null || templateList.getPageCount() <= 0)
        {
            loadTemplates();
        }
    }

    @Override
    public void onTaskResult(BaseTask task, int errorType)
    {
        // Results are routed by request identity; a reply whose request no longer matches any
        // field is dropped.
        if (task.getRequest() == this.templateTask)
        {
            dismissLoading();

            if (errorType == 1)
            {
                showToast(R.string.network_exception_retry_later);
            }
            else if (errorType == 2)
            {
                showToast(R.string.network_timeout);
            }
            else
            {
                RechargeTemplateList response = (RechargeTemplateList) task;
                if (response.isSuccess() && response.getPageCount() > 0)
                {
                    templateList = response;
                    showTemplates();
                }
                else
                {
                    showToast(response.getMessage());
                }
            }
        }
        else if (task.getRequest() == this.rechargeTask)
        {
            if (errorType == 1)
            {
                dismissLoading();
                showToast(R.string.network_exception_retry_later);
            }
            else if (errorType == 2)
            {
                dismissLoading();
                showToast(R.string.network_timeout);
            }
            else
            {
                RechargeOrderQuery response = (RechargeOrderQuery) task;
                if (response.isSuccess() && response.order != null)
                {
                    rechargeOrder = response;

                    // Alipay closes the loading dialog and starts at once, while WeChat keeps it
                    // up until FetchTask reports back.
                    if (rechargeTask.payType == 1)
                    {
                        dismissLoading();
                        startAlipay(this.rechargeOrder.order.recharge_no);
                    }
                    else if (rechargeTask.payType == 2)
                    {
                        requestPayOrder(2);
                    }
                }
                else
                {
                    dismissLoading();
                    showToast(response.getMessage());
                }
            }
        }
        else if (task.getRequest() == this.orderTask)
        {
            handleOrderQueryResult(task, errorType);
        }
    }

    @Override
    protected View createView()
    {
        View contentView = LayoutInflater.from(this.context).inflate(
                R.layout.recharge_layout, null);

        shengbiLayout = contentView.findViewById(R.id.shengbi_layout);
        shengbiText = (TextView) contentView.findViewById(R.id.shengbi);
        rechargeButton = contentView.findViewById(R.id.rechargebtn);
        rechargeTips = contentView.findViewById(R.id.rechargetips);
        gridView = (GridView) contentView.findViewById(R.id.gridview);

        // Clicks go to onClick and grid taps to onItemClick.
        gridView.setOnItemClickListener(this);
        rechargeButton.setOnClickListener(this);
        shengbiLayout.setOnClickListener(this);

        // Opened from paying a work, the balance area and tips are hidden and no balance request is made.
        if (this.forConsumption)
        {
            this.shengbiLayout.setVisibility(View.GONE);
            this.rechargeTips.setVisibility(View.GONE);
        }
        else
        {
            UVoiceService.requestUserExtInfo(this.context);
            updateBalanceView();
        }
        return contentView;
    }

    @Override
    public CharSequence getTitle()
    {
        return this.context.getString(R.string.minetab_recharge);
    }

    @Override
    public void onDialogClick(ActionDialog dialog, int which)
    {
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Dialog id 0 is used by both loadTemplates and requestRecharge, but only templateTask is
        // cancelled; a null templateTask makes this a no-op.
        switch (((ActionDialog) dialog).getDialogId())
        {
        case 0:
            cancelTemplateLoad();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // A logged-out user is sent to LoginActivity with request code 3; onActivityResult resumes
        // the flow from there.
        if (v == rechargeButton)
        {
            if (DomainInitializer.getInstance().isLoggedIn())
            {
                showPayMethodPicker();
            }
            else
            {
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivityForResultWithAnim(intent,
                        3, R.anim.push_left_in,
                        R.anim.push_right_out);
            }
        }
        else if (v == shengbiLayout)
        {
            // The balance area acts only for a logged-out user, and it starts login without asking
            // for a result.
            if (!DomainInitializer.getInstance().isLoggedIn())
            {
                Intent intent = new Intent(this.activity, LoginActivity.class);
                this.activity.startActivityWithAnim(intent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // position is checked against getPageCount() before it indexes templates.
        if (this.templateList == null || position < 0
                || position >= templateList.getPageCount())
        {
            return;
        }

        this.templateAdapter.setSelectedPosition(position);
        this.selectedTemplate = templateList.templates.get(position);
    }

    @Override
    public void onResult(ApiResponse result, PollingTask task)
    {
        // Only the current poller counts; this checks against stale tasks that were cancelled
        // earlier.
        if (task == this.queryTask)
        {
            trackRechargeEvent("recharge_success", this.payType);
            
            dismissLoading();
            cancelQueryTask();

            // a negative balance means it is not known yet
            if (DomainInitializer.getInstance().balance < 0)
            {
                DomainInitializer.getInstance().balance = 0;
            }

            // For example, a balance of -1 is set to 0, then 100 coins make it 100; the delayed
            // message at the end asks the server for the real figure.
            DomainInitializer.getInstance().balance += CoinUtil.toInt(selectedTemplate.coins);
            updateBalanceView();
            
            if (this.forConsumption)
            {
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            }

            handler.sendEmptyMessageDelayed(1510, 1000);
        }
    }

    @Override
    public void onTimeout(PollingTask task)
    {
        if (task == this.queryTask)
        {
            dismissLoading();
            cancelQueryTask();

            // false makes the retry restart polling, not the one-shot status query.
            showQueryFailedDialog(false);
        }
    }

    @Override
    public void onNetworkError(PollingTask task)
    {
        if (task == this.queryTask)
        {
            dismissLoading();
            cancelQueryTask();

            showQueryFailedDialog(false);
        }
    }

    @Override
    public void onProgress(int progress, int maxProgress)
    {
    }

    /**
     * The WeChat pay parameters have arrived, so the WeChat client is opened.
     */
    @Override
    public void onSuccess(WeixinPayRequest task)
    {
        dismissLoading();
        startWxPay(task);
    }

    @Override
    public void onFailed(String message)
    {
        dismissLoading();
        showToast(message);
    }

    @Override
    public void onDestroy()
    {
        // Unregistering stops broadcasts from reaching this fragment after it is destroyed, and
        // cancelling the poller stops late result callbacks.
        super.onDestroy();
        unregisterPayReceiver();
        cancelQueryTask();
    }
}
