/*
 * Lets a user enter a recommender code to bind a recommender, and shows a promotional banner above
 * the form. loadData reads the cached banners on a CacheManager worker and posts message 1510. The
 * handler shows that banner, then asks the server for fresh banners; the reply replaces
 * bannerList, redraws, and is saved to the cache. Submitting sends the code with the user's phone,
 * and success swaps the input layout for the success layout. Users who already have a recommender
 * see the success layout as soon as the view is created.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.common.util.StringUtil;
import com.iflytek.res.image.ImageLoader;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.commonactivity.BaseTitleActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.bean.Banner;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.UserInfo;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.BannersRequest;
import com.iflytek.uvoice.request.user.UserBindRecommenderRequest;
import com.iflytek.uvoice.response3.BannerResponse;
import com.iflytek.uvoice.user2.WorksStats;
import com.iflytek.uvoice.service.UVoiceService;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class RecommendCodeFragment extends BaseFragment2 implements
        OnClickListener, NetCallback
{

    private SimpleDraweeView banner;

    private TextView bannerText;

    private View inputLayout;

    private EditText codeEdit;

    private View clearButton;

    private View confirmButton;

    private View successLayout;

    private View recommendButton;

    private View congratulationView;

    private TextView successTips;

    /**
     * Both request fields are compared by reference in onTaskResult and are cleared once their
     * result arrives.
     */
    private BannersRequest bannerTask;

    private UserBindRecommenderRequest recommendTask;

    /**
     * Written by the cache worker in loadData and by onTaskResult; only the banner at index 1 is
     * displayed or used for the title.
     */
    private BannerResponse bannerList;

    public RecommendCodeFragment(Context context, Application application,
            AnimationActivity activity)
    {
        super(context, application, activity);
    }

    private void loadBanners()
    {
        // Cancels any earlier banner request so that only one reply is handled.
        cancelBannerTask();

        bannerTask = new BannersRequest(this, 200026);
        bannerTask.start(this.context);
    }

    private void cancelBannerTask()
    {
        if (bannerTask != null)
        {
            bannerTask.cancel();
            bannerTask = null;
        }
    }

    private void showBanner()
    {
        // Needs at least two banners; with one banner, nothing is shown.
        if (bannerList != null && bannerList.getBannerCount() > 1)
        {
            Banner item = bannerList.banners.get(1);
            if (item != null)
            {
                // getTitle reads the same banner, so the title bar is refreshed after the banner
                // changes.
                ImageLoader.load(banner, item.img_url);
                bannerText.setText(item.banner_text);
                
                ((BaseTitleActivity)activity).refreshTitle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public Intent createIntent()
    {
        // Returns an empty intent, with no extras.
        return new Intent();
    }

    /**
     * Opens the recommended-friends screen and finishes this one, so going back skips this form.
     */
    private void openRecommendList()
    {
        Intent intent = new Intent(this.activity, RecommendFdsActivity.class);
        this.activity.startActivityWithAnim(intent);

        this.activity.finish();
    }

    private void submitRecommendCode()
    {
        // The code is trimmed, so an input of only spaces counts as empty and shows a toast
        // instead of a request.
        String recommendCode = codeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(recommendCode))
        {
            showToast("请输入推荐码");
        }
        else
        {
            // Any earlier submission still pending is cancelled, so only the newest one reaches
            // onTaskResult.
            cancelSubmitTask();
            recommendTask = new UserBindRecommenderRequest(this, 
                            2, recommendCode, DomainInitializer.getInstance().getPhone());
            recommendTask.start(this.context);
            
            showLoading(-1, false, 0);
        }
    }

    private void cancelSubmitTask()
    {
        if (recommendTask != null)
        {
            recommendTask.cancel();
            recommendTask = null;
        }
    }

    /**
     * Message 1510 is posted by loadData once the cache read finishes, so banner display runs on
     * the handler's thread.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        // cached banners are loaded: show them, then refresh from the server
        case 1510:
            showBanner();
            loadBanners();
            break;
        default:
            break;
        }
    }

    @Override
    public void onTaskResult(BaseTask task, int errorType)
    {
        if (task.getRequest() == this.bannerTask)
        {
            cancelBannerTask();
            dismissLoading();

            // A failed banner load is ignored, and the cached banner, if any, stays on screen.
            if (errorType == 0)
            {
                BannerResponse response = (BannerResponse) task;
                if (response.isSuccess())
                {
                    bannerList = response;
                    showBanner();

                    // A successful reply is cached so that the next loadData can show it before
                    // the network answers.
                    CacheManager.saveBanners(response,
                            200026);
                }
            }
        }
        else if (task.getRequest() == this.recommendTask)
        {
            cancelSubmitTask();
            dismissLoading();

            // As in the recharge screen, errorType 1 is shown as a network error and 2 as a
            // timeout.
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
                WorksStats response = (WorksStats) task;
                if (response.isSuccess())
                {
                    inputLayout.setVisibility(View.GONE);
                    successLayout.setVisibility(View.VISIBLE);

                    // The success tips take response.duration formatted by PayOrder.getYuan.
                    successTips.setText(String.format(
                            context.getString(R.string.recommendcode_success_tips),
                            PayOrder.getYuan(response.duration)));
                    
                    // Refreshes the user info after binding a recommender.
                    UVoiceService.refreshUserInfo(context);
                }
                else
                {
                    showToast(response.getMessage());
                }
            }
        }
    }

    @Override
    public void onDialogClick(ActionDialog dialog, int which)
    {
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    @Override
    protected void loadData()
    {
        CacheManager.execute(new Runnable(){
            @Override
            public void run()
            {
                // This runs on the cache worker, so the view is updated only after the handler
                // message switches threads.
                bannerList = CacheManager.getBanners(200026);
                handler.obtainMessage(1510).sendToTarget();
            }
        });
    }

    @Override
    protected View createView()
    {
        // Inflates with the application context and no parent view.
        View contentView = LayoutInflater.from(UVoiceApplication.getInstance()).inflate(
                R.layout.recommendcode_layout, null);

        banner = (SimpleDraweeView) contentView.findViewById(R.id.banner);
        bannerText = (TextView) contentView.findViewById(R.id.banner_text);
        inputLayout = contentView.findViewById(R.id.input_layout);
        clearButton = contentView.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        codeEdit = (EditText) contentView.findViewById(R.id.code_edit);
        confirmButton = contentView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        successLayout = contentView.findViewById(R.id.success_layout);
        congratulationView = contentView.findViewById(R.id.congratulation);
        successTips = (TextView) contentView.findViewById(R.id.success_tips);
        recommendButton = contentView.findViewById(R.id.recommend);
        recommendButton.setOnClickListener(this);
        
        // The success layout is hidden by default. A user who already has a recommender_phone sees
        // it without the congratulation view or the input form.
        successLayout.setVisibility(View.GONE);
        UserInfo info = DomainInitializer.getInstance().userInfo;
        if(info != null && StringUtil.isNotEmpty(info.recommender_phone))
        {
            congratulationView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            
            successTips.setText(R.string.recommendcode_recommended);
        }
        return contentView;
    }

    @Override
    public CharSequence getTitle()
    {
        // Uses the string resource unless the banner at index 1 has a non-empty banner_name.
        CharSequence title = context.getString(R.string.recommendcode_title);
        if(bannerList != null && bannerList.getBannerCount() > 1)
        {
            Banner item = bannerList.banners.get(1);
            if(item != null && StringUtil.isNotEmpty(item.banner_name))
            {
                title = item.banner_name;
            }
        }
        return title;
    }

    @Override
    public void onClick(View v)
    {
        if (v == this.clearButton)
        {
            // Only clears the text; a submission already sent is not cancelled.
            codeEdit.setText("");
        }
        else if (v == this.confirmButton)
        {
            submitRecommendCode();
        }
        else if (v == this.recommendButton)
        {
            openRecommendList();
        }
    }

}
