/*
 * Runs the home screen: a pager that the user cannot swipe, holding four tab fragments, driven by
 * four bottom tab labels, plus two create controls that open the work-creation screen. onCreate
 * first computes iconSize, then runs initViews and then setupFragments, because both of those size
 * their icons with it. It then shows either the matrix-guide dialog or the upgrade check, starts
 * push and asks UVoiceService for a synthesis server. Tab changes come through switchTab (label
 * clicks, onNewIntent) or onPageSelected, and each keeps currentTab in step and restyles the
 * labels. Key presses go to the current fragment first; an unhandled back press falls through to a
 * two-press exit that stops UVoiceService.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.common.event.EventDispatcher;
import com.iflytek.common.event.ServerGuideEvent;
import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.ProcessUtil;
import com.iflytek.common.util.log.LogUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment;
import com.iflytek.controlview.NoScrollViewPager;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.helper.UpgradeCallback;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.push.PushConfig;
import com.iflytek.uvoice.res.adapter.HomeTabAdapter;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.MatrixGuideDialog;
import com.iflytek.uvoice.ui.UpgradeDialog;
import com.iflytek.uvoice.user.MineTabFragment;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动界面
 *
 */
public class HometabActivity extends AnimationActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        BaseFragment.FragmentCallback {
    private NoScrollViewPager homeViewPager;
    private FragmentManager fragmentManager;
    /**
     * Label index equals pager position and index in tabFragments, 0 to 3.
     */
    private TextView[] tabTextViews = new TextView[4];
    private TextView createTabView;
    private View createButton;
    private View newMsgBadge;
    private View bottomLine;
    private List<BaseFragment> tabFragments = new ArrayList<BaseFragment>();
    /**
     * Stays -1 until setupFragments sets it to 0. onKeyDown uses it as an index into tabFragments.
     */
    private int currentTab = -1;
    /**
     * Loaded lazily by updateTabStyles. A selectedTextColor of 0 means that color has not been
     * read yet.
     */
    private ColorStateList unselectedTextColor = null;
    private int selectedTextColor;

    // 图标宽度和高度
    private int iconSize = 0;

    /**
     * Time of the back press that last showed the exit toast. Starting at -1 makes the first press
     * always show the toast instead of exiting.
     */
    private long lastBackPressTime = -1;

    // 事件总线
    private EventDispatcher eventBus;

    /**
     * Positions outside 0..3 are ignored. For a valid position, e.g. 2, label 2 gets tab_3_select
     * and the selected color, and the other three labels get their plain icons and the color-state
     * list.
     */
    private void updateTabStyles(int position) {
        if (position < 0 || position > 3) {
            return;
        }

        if (selectedTextColor == 0) {
            selectedTextColor = getResources().getColor(R.color.client_color);
        }

        int[] tabIconResIds = {R.drawable.tab_1, // 推荐
                R.drawable.tab_2,
                R.drawable.tab_3,
                R.drawable.tab_4,};// 我的
        int[] selectedTabIconResIds = {R.drawable.tab_1_select, R.drawable.tab_2_select, R.drawable.tab_3_select,
                R.drawable.tab_4_select};
        if (null == unselectedTextColor) {
            unselectedTextColor = getResources().getColorStateList(R.color.tab_text_color);
        }

        TextView[] tabTitleTxs = tabTextViews;
        Drawable drawable;
        for (int i = 0; i < tabIconResIds.length; ++i) {
            if (position == i) {
                drawable = getResources().getDrawable(selectedTabIconResIds[i]);
                if (null != drawable) {
                    // setCompoundDrawables draws the drawable with its own bounds, so every icon
                    // is sized to iconSize x iconSize before it is attached.
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    tabTitleTxs[i].setCompoundDrawables(null, drawable, null, null);
                }
                tabTitleTxs[i].setTextColor(selectedTextColor);
            } else {
                drawable = getResources().getDrawable(tabIconResIds[i]);
                if (null != drawable) {
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    tabTitleTxs[i].setCompoundDrawables(null, drawable, null, null);
                }

                tabTitleTxs[i].setTextColor(unselectedTextColor);
            }
        }
    }

    /**
     * Returns true only when the tab differs from currentTab and the pager exists. currentTab is
     * updated even if the pager is still null. The page switches without animation.
     */
    private boolean switchTab(int tab) {
        boolean switchChanged = false;
        if (this.currentTab != tab) {
            this.currentTab = tab;

            if (null != homeViewPager) {
                homeViewPager.setCurrentItem(this.currentTab, false);
                updateTabStyles(tab);

                switchChanged = true;
            }
        }

        return switchChanged;
    }

    /**
     * Must run after setContentView. Turning scrolling off means pages change only through the
     * label clicks handled in onClick.
     */
    private void initViews() {
        homeViewPager = (NoScrollViewPager) findViewById(R.id.home_tab_viewpager);
        homeViewPager.setOnPageChangeListener(this);
        homeViewPager.setNoScroll(true);

        // 初始化底栏按钮相关控件
        tabTextViews[0] = (TextView) findViewById(R.id.tab_1_tx);
        tabTextViews[1] = (TextView) findViewById(R.id.tab_2_tx);
        tabTextViews[2] = (TextView) findViewById(R.id.tab_3_tx);
        tabTextViews[3] = (TextView) findViewById(R.id.tab_4_tx);
        createTabView = (TextView) findViewById(R.id.tab_create);
        createButton = findViewById(R.id.create_btn);
        newMsgBadge = findViewById(R.id.tab_4_newmsg);

        int length = tabTextViews.length;
        for (int i = 0; i < length; i++) {
            tabTextViews[i].setOnClickListener(this);
        }
        createTabView.setOnClickListener(this);
        createButton.setOnClickListener(this);

        bottomLine = findViewById(R.id.bottom_line);

        // The create label's icon is set once here. It is not in tabTextViews, so updateTabStyles
        // never restyles it.
        Drawable drawable = getResources().getDrawable(R.drawable.tab_3);
        drawable.setBounds(0, 0, iconSize, iconSize);
        createTabView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 创建首页各个Tab的Fragment
     */
    private void setupFragments() {
        // Fragments are added in label order. Slot 2 holds the upgrade page instead of the
        // real-anchor list when the guide config asks for the real-anchor guide.
        tabFragments.add(0, new RecommendTabFragment());
        tabFragments.add(1, new VirtualAnchorTabFragment());

        GuideConfig config = UVoiceApplication.getInstance().baseConfig;
        if (null != config && null != config.guide && config.guide.isRealAnchorGuide()) {
            tabFragments.add(2, new RealAnchorUpgradeFragment());
        } else {
            tabFragments.add(2, new RealAnchorTabFragment());
        }

        tabFragments.add(3, new MineTabFragment());
        fragmentManager = this.getSupportFragmentManager();
        homeViewPager.setAdapter(new HomeTabAdapter(fragmentManager, tabFragments));
        // A limit of 3 keeps the other three pages alive beside the current one, so switching tabs
        // never recreates a fragment.
        homeViewPager.setOffscreenPageLimit(3);

        // Sets the first tab directly. Styling happens before the pager moves, so the labels match
        // page 0 right away.
        currentTab = 0;
        updateTabStyles(currentTab);
        homeViewPager.setCurrentItem(currentTab);

        for (BaseFragment frg : tabFragments) {
            frg.setFragmentCallback(this);
        }
    }

    /**
     * 退出应用，包括退出服务
     */
    private void exitApp() {
        // Shared by the double back press, the forced-exit callback of the upgrade dialog and the
        // key_exit_app intent extra. The service is stopped before the activity finishes.
        this.stopService(new Intent(this, UVoiceService.class));
        finish();
    }

    /**
     * 进入创建作品页面
     */
    private void startCreateWork() {
        Intent intent = new Intent(this, CreateWorkActivity.class);
        intent.putExtra("fromtype", 1);
        this.startActivityForResultWithAnim(intent, 1, R.anim.push_down_in, R.anim.push_up_out);
    }

    private void handleBackPress() {
        // Example: last = -1 and a press at 10000 gives a gap of 10001, which is over 3000, so the
        // toast shows and 10000 is stored. A press at 12000 (gap 2000) exits. A press at 14000
        // instead (gap 4000) shows the toast again and resets the timer.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 3000) {
            lastBackPressTime = curTime;
            // The app name is formatted into the localized exit hint.
            this.showToast(String.format(getString(R.string.press_back_exit), getString(R.string.app_name)));
        } else {
            exitApp();
        }
    }

    /**
     * Runs the upgrade check against AppConfig.version. Closing the dialog clears the helper's
     * upgradeTask reference, and a forced upgrade quits the app through exitApp.
     */
    private void showUpgradeDialog() {
        // 以下为版本升级
        UpgradeCallback mUpdateCallback = new UpgradeCallback(this, true);
        UpgradeDialog upgradedDialog = new UpgradeDialog(getString(R.string.app_name),
                AppConfig.version);
        upgradedDialog.init(getApplicationContext());
        upgradedDialog.checkUpgrade(this, mUpdateCallback, new UpgradeDialog.Listener() {
            @Override
            public void onDismiss() {
                UVoiceApplication.getInstance().getHelper().upgradeTask = null;
            }

            @Override
            public void onForceExit() {
                exitApp();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tabTextViews[0]) {
            switchTab(0);
        } else if (v == tabTextViews[1]) {
            switchTab(1);
        } else if (v == tabTextViews[2]) {
            switchTab(2);
        } else if (v == tabTextViews[3]) {
            switchTab(3);
        } else if (v == createTabView || v == createButton) {
            startCreateWork();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab_activity_layout);

        // Must come before initViews and setupFragments, which both set icon bounds from iconSize.
        iconSize = DensityUtils.dip2px(26.0F, this);

        initViews();
        setupFragments();

        // User data is requested only once the domain layer reports it is initialized.
        if (DomainInitializer.getInstance().isInitialized()) {
            UVoiceService.requestUserExtInfo(this);
            // 刷新用户信息
            UVoiceService.refreshUserInfo(this);
        }

        // 显示升级矩阵导量
        GuideConfig config = UVoiceApplication.getInstance().baseConfig;
        // Only one of the two is shown: the matrix-guide dialog or the upgrade check. A missing
        // config or guide falls back to the upgrade check.
        if (null != config && null != config.guide) {
            if (!config.guide.isHomepageGuide()) {
                showUpgradeDialog();
            } else {
                // 有升级导量，则显示导量，不显示更新
                String url = getResources().getString(R.string.matrix_guide_desc_base_url)
                        + "?version=1.0.01&channel=10190023";
                LogUtil.log("uvoice_dev", "首页矩阵导量H5地址：" + url);
                final MatrixGuideDialog dialog = new MatrixGuideDialog(this, this, url,
                        config.guide.upgradeType("1000"), config.guide.upgrade_url);
                dialog.show();
            }
        } else {
            showUpgradeDialog();
        }

        startPushService();

        UVoiceService.requestSynthServer(this, null);
    }

    private void startPushService() {
        // Push starts when the app is not bound or the push service is not running, using the
        // api_key read from metadata. Otherwise the call is skipped.
        if (!PushConfig.isBound(getApplicationContext())
                || !ProcessUtil.isServiceRunning(this, "com.baidu.android.pushservice.PushService")) {
            PushManager.startWork(getApplicationContext(), 0,
                    PushConfig.readMetaData(this, "api_key"));
            // Push: 如果想基于地理位置推送，可以打开支持地理位置的推送的开关
            PushManager.enableLbs(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message 11 re-issues the synthesis-server request with no server info.
        switch (msg.what) {
            case 11: {
                // 请求超时
                unregisterEvents();
                UVoiceService.requestSynthServer(this, null);
            }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealed = false;
        // The current fragment sees the key first. Only an unhandled back key triggers the
        // two-press exit, and any other key goes to the superclass.
        BaseFragment fragment = tabFragments.get(currentTab);
        if (fragment.onKeyDown(keyCode, event)) {
            dealed = true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handleBackPress();
                    dealed = true;
                    break;

                default:
                    dealed = super.onKeyDown(keyCode, event);
                    break;
            }
        }

        return dealed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (null != intent) {
            // When both extras are set, switching to the mine tab wins and the app does not exit.
            if (intent.getBooleanExtra("key_switch_tab_mine", false)) {
                switchTab(3);
            } else if (intent.getBooleanExtra("key_exit_app", false)) {
                exitApp();
            }
        }
    }

    @Override
    public void onFragmentCreate(BaseFragment fragment) {

    }

    @Override
    public void onFragmentDestroy(BaseFragment fragment) {

    }

    /**
     * The server info has arrived, so the pending message 11 is removed; otherwise its retry would
     * send a second request without server info.
     */
    public void onEventMainThread(ServerGuideEvent event) {
        handler.removeMessages(11);
        eventBus.unregister(this);
        UVoiceService.requestSynthServer(this, event.getServerInfo());
    }

    private void unregisterEvents() {
        // Guarded so that teardown with no dispatcher does nothing.
        if (null != eventBus) {
            eventBus.detach(this);
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps currentTab and the label styles in step when the pager changes page by itself, then
     * calls the onTabChanged hook.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles(currentTab);

        onTabChanged();
    }

    /**
     * Called after every page selection; it does nothing here.
     */
    public void onTabChanged() {
        // Override this to do something
    }
}
