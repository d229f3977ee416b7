/*
 * Shows the recommendation tab: programs appear as a scrollable row of radio buttons above a pager
 * holding one SampleFragment per program. loadData reads cached programs through CacheManager and
 * posts message 100001. The handler then builds tabs and pages from the cache, or requests the
 * list from the network when the cache is empty. onTaskResult puts the network list into progs and
 * rebuilds the tabs and pages. Radio buttons and pages stay in sync both ways. A failure swaps the
 * content for an empty view inflated from a stub, and tapping that view retries.
 */
package com.iflytek.uvoice.res;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.commonactivity.MyFragmentPagerAdapter;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.bean.Prog;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.ProgramListRequest;
import com.iflytek.uvoice.response3.ProgResponse;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;

/**
 * 首页的推荐页面
 *
 */
public class RecommendTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        NetCallback {

    /**
     * Hidden whenever the empty or failure view is shown.
     */
    private View contentLayout;
    private HorizontalScrollView tabScroll;
    private RadioGroup tabGroup;
    private ViewPager pager;
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Set to null after its one inflation so the stub is never inflated twice.
     */
    private ViewStub failedViewStub;
    private TextView emptyText;
    private View emptyView;
    private ArrayList<Prog> progs;
    private ProgramListRequest progRequest;

    /**
     * Holds one page per non-null program, in program order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private void initViews(View root) {
        contentLayout = root.findViewById(R.id.contentlayout);

        tabScroll = (HorizontalScrollView) root.findViewById(R.id.tab_scroll);
        tabGroup = (RadioGroup) root.findViewById(R.id.tab_group);
        pager = (ViewPager) root.findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        // Button ids are set to their index in buildTabs, so the checked id is also the page
        // index.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pager.setCurrentItem(checkedId);
            }
        });

        failedViewStub = (ViewStub) root.findViewById(R.id.query_failed_view_stub);
    }

    /**
     * With flag true, shows the empty view with the network-failure or no-resource message and
     * hides the content. If the view could not be inflated, it returns and leaves the content as
     * it is. With flag false, it shows the content and hides any empty view.
     */
    private void showResult(boolean flag, boolean networkError) {
        if (flag) {
            inflateEmptyView();
            if (null == emptyText || null == emptyView) {
                return;
            }

            emptyText.setText(networkError ? activity.getString(R.string.net_fail_tip)
                    : activity.getString(R.string.no_resource_try_click_again));

            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the button at index, which moves the pager through the checked-change listener, then
     * scrolls to center the button. Example: left 500, width 200, screen 720 gives 500 + 100 - 360
     * = 240.
     */
    private void selectTab(int index) {
        if (null == activity) {
            return;
        }

        if (null != tabGroup && index >= 0 && index < tabGroup.getChildCount()) {
            RadioButton radioButton = (RadioButton) tabGroup.getChildAt(index);
            radioButton.setChecked(true);

            // 刷新单击的button条目位置
            int left = radioButton.getLeft();
            int width = radioButton.getMeasuredWidth();

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            int len = left + width / 2 - screenWidth / 2;
            tabScroll.smoothScrollTo(len, 0);
        }
    }

    /**
     * Appends pages for programs from whichLoad to the end, skipping null ones. A start of 0, or
     * no adapter yet, builds a fresh adapter; any later start only notifies the existing adapter.
     */
    private void loadSampleFragments(int whichLoad) {
        if (null != progs && progs.size() > 0 && whichLoad >= 0 && whichLoad < progs.size()) {
            for (int i = whichLoad, c = progs.size(); i < c; ++i) {
                Prog prog = progs.get(i);
                if (prog != null) {
                    SampleFragment fragment = new SampleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("prog", prog);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }

            if (whichLoad != 0 && null != pagerAdapter) {
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter = new MyFragmentPagerAdapter(((AnimationActivity) activity).getSupportFragmentManager(),
                        fragments, "sample");
                pager.setAdapter(pagerAdapter);
            }
        }
    }

    /**
     * Measures each title with the template button's paint plus its padding. If all titles fit
     * within the screen, each button gets a share of the screen width in proportion to its
     * measured width. Example: 100, 200 and 300 out of 600 on a 720 screen give 120, 240 and 360.
     * Otherwise the buttons wrap their content and the row scrolls.
     */
    private void buildTabs() {
        if (null != progs) {
            tabGroup.removeAllViews();

            RadioButton rb0 = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.recommend_tab_rb, null);
            int paddingLeft = rb0.getPaddingLeft();
            int paddingRight = rb0.getPaddingRight();
            TextPaint paint = rb0.getPaint();

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;

            int count = progs.size();
            float[] widths = new float[count];
            float totalWidth = 0;
            for (int i = 0; i < count; ++i) {
                if (null != paint && progs.get(i) != null) {
                    widths[i] = paint.measureText(progs.get(i).prog_name) + paddingLeft + paddingRight;
                }

                totalWidth += widths[i];
            }

            RadioButton radioButton;
            RadioGroup.LayoutParams params;
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            for (int i = 0; i < count; ++i) {
                radioButton = (RadioButton) LayoutInflater.from(activity).inflate(R.layout.recommend_tab_rb, null);
                // Links the button to the page at the same index; the checked-change listener and
                // selectTab both rely on this.
                radioButton.setId(i);
                if (progs.get(i) != null) {
                    radioButton.setText(progs.get(i).prog_name);
                }

                if (totalWidth <= screenWidth) {
                    width = (int) (widths[i] / totalWidth * screenWidth);
                }
                params = new RadioGroup.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                tabGroup.addView(radioButton, params);
            }
        }
    }

    /**
     * Any earlier request is cancelled first, so only the newest request's result is accepted.
     */
    private void requestProgs() {
        cancelRequest();
        progRequest = new ProgramListRequest(this);
        progRequest.start(activity);
        showLoading(-1, true, 0);
    }

    /**
     * Clearing the field makes a late result from the cancelled request fail the match check in
     * onTaskResult.
     */
    private void cancelRequest() {
        if (null != progRequest) {
            progRequest.cancel();
            progRequest = null;
        }
    }

    /**
     * Inflates the stub on first use only and makes the whole failure view a retry target.
     */
    private void inflateEmptyView() {
        if (null == emptyView && null != failedViewStub) {
            emptyView = failedViewStub.inflate();
            emptyText = (TextView) emptyView.findViewById(R.id.empty_image);
            emptyView.setOnClickListener(this);
            failedViewStub = null;
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_tab_layout, null);
        initViews(view);

        Log.e("", "RecommendTab createView");

        return view;
    }

    /**
     * 100001 is sent by loadData once the cache read ends; cached progs are shown, otherwise
     * they are fetched.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 100001: {
                if (null != progs && progs.size() > 0) {
                    buildTabs();
                    selectTab(0);
                    loadSampleFragments(0);
                } else {
                    requestProgs();
                }
            }
                break;

            default:
                break;
        }
    }

    /**
     * The loading indicator is always dismissed. Results count only when they come from the
     * current progRequest. A network error and a timeout both show the network message; a success
     * with at least one program replaces progs and rebuilds; anything else shows the no-resource
     * message.
     */
    @Override
    public void onTaskResult(BaseTask req, int retCode) {
        dismissLoading();

        if (null != req && req.getRequest() == progRequest) {
            if (retCode == NETWORK_ERROR) {
                showResult(true, true);
            } else if (retCode == TIMEOUT) {
                showResult(true, true);
            } else {
                // Any result that is not an error is read as a ProgResponse.
                ProgResponse response = (ProgResponse) req;
                if (response.isSuccess() && response.getProgCount() > 0) {
                    showResult(false, false);

                    progs = response.progs;
                    buildTabs();
                    loadSampleFragments(0);
                    selectTab(0);
                } else {
                    showResult(true, false);
                }
            }
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visibleToUser) {
        super.onUserVisibleChanged(visibleToUser);
        if (visibleToUser) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    @Override
    protected void loadData() {
        CacheManager.execute(new Runnable() {
            @Override
            public void run() {
                ProgResponse rsp = CacheManager.getRecommendProg();
                if (null != rsp && rsp.getProgCount() > 0) {
                    progs = rsp.progs;
                }

                handler.sendEmptyMessage(100001);
            }
        });

        onPageStart();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel of dialog id 0 cancels the request in flight.
        int id = ((ActionDialog) dialog).getDialogId();
        switch (id) {
            case 0: {
                cancelRequest();
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the failure view repeats the request.
        if (v == emptyView) {
            requestProgs();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the radio row in step with swipes and scrolls the matching button toward the
        // center.
        selectTab(index);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("", "RecommendTab onResume");

        if (null != progs && progs.size() <= 0) {
        }
    }
}
