/*
 * Chooses the first screen on launch. When the package com.iflytek.uvoice is installed, it shows
 * an upgrade guide whose buttons either close the app or open that package. Otherwise it shows a
 * guide pager on first launch, or a splash image that opens HometabActivity after 1.5 s on later
 * launches. Initialization runs from MSG_INIT on the main handler, and if the launch intent
 * carries a PushMessage, that path clears the pending home message and opens home plus the push
 * target after 1 s. Each bitmap loaded is kept in bitmaps and recycled in onDestroy.
 */
package com.iflytek.uvoice.res;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.app.AppUtil;
import com.iflytek.common.util.PreferenceUtil;
import com.iflytek.common.util.stats.StatsReporter;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.BitmapHelper;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainConfig;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.HelperInitializer;
import com.iflytek.uvoice.helper.WorkCache;
import com.iflytek.uvoice.push.PushMessage;
import com.iflytek.uvoice.service.UVoiceService;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AnimationActivity implements
        View.OnClickListener {
    static final int MSG_START_MAIN_ACTIVITY = 1;
    static final int MSG_INIT = 0;
    static final int MSG_START_OTHER_ACTIVITY = 2;
    /** 引导页面图片 */
    private static final String[] guideImages = {
            "drawable/user_guide1.png",
            "drawable/user_guide2.png",
            "drawable/user_guide3.png",
            "drawable/user_guide4.png"};
    private List<View> guidePages = new ArrayList<>();
    private ViewPager guidePager;
    /**
     * All navigation goes through this main-thread handler, so onDestroy can cancel pending steps
     * by clearing its messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    initApp();
                    break;
                case MSG_START_MAIN_ACTIVITY:
                    goToHome();
                    break;
                case MSG_START_OTHER_ACTIVITY:
                    launchScreens((PushMessage) msg.obj);
                    break;
            }
        }
    };
    private View leftNav;
    private View openButton;
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Decodes a bitmap in RGB_565 and records it, when it is not null, so onDestroy can recycle
     * it.
     */
    private Bitmap loadBitmap(String assertPath) {
        Bitmap bitmap = BitmapHelper.load(this, assertPath,
                BitmapHelper.Format.RGB_565, 1);
        if (bitmaps != null && bitmap != null) {
            bitmaps.add(bitmap);
        }
        return bitmap;
    }

    /**
     * HometabActivity is always started. The push target is started after it only when the
     * PushMessage yields an intent. The splash finishes either way.
     */
    private void launchScreens(PushMessage pm) {
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(this, HometabActivity.class);
        if (pm != null) {
            Intent intentMsg = pm.createTargetIntent(this);
            if (intentMsg != null) {
                intents[1] = intentMsg;
            }
        }
        if (intents[1] != null) {
            startActivity(intents[0]);
            startActivity(intents[1]);
        } else {
            startActivity(intents[0]);
        }
        this.finish();
    }

    private View createGuideView(int i) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        Bitmap bitmap = loadBitmap(guideImages[i]);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    private void initUpgradeGuide() {
        leftNav = findViewById(R.id.left_nav);
        openButton = findViewById(R.id.btn_open_uvoice);
        leftNav.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    /**
     * Runs after setupSplash has already scheduled the delayed home message, so handlePushIntent,
     * which runs last, can replace that message.
     */
    private void initApp() {
        WorkCache.init(this);
        UVoiceApplication.getInstance().resetState();
        UVoiceService.clearData(this);
        initAccount();
        DomainConfig.getInstance().init(this, true);
        UVoiceService.requestAtStart(this);
        this.handlePushIntent();
    }

    private void handlePushIntent() {
        Intent intent = getIntent();
        PushMessage pm = (PushMessage) intent
                .getSerializableExtra("from_msg_start_msg");
        if (pm != null) {
            // Drops the pending MSG_START_MAIN_ACTIVITY, so a push launch takes only the push
            // route.
            handler.removeCallbacksAndMessages(null);
            Message message = handler
                    .obtainMessage(MSG_START_OTHER_ACTIVITY);
            message.obj = pm;
            handler.sendMessageDelayed(message,
                    1000L);
        }
    }

    /**
     * The first-launch flag defaults to true. With four guide images, indices 0 to 2 become plain
     * image pages and index 3 goes on the last page with the start button. The flag is cleared
     * only by that button in onClick, so leaving before tapping it shows the guide again next
     * time.
     */
    private void setupSplash() {
        boolean firstLaunch = PreferenceUtil.getPrefs(this,
                "splash_launch").getBoolean("key_first_launch",
                true);
        ImageView splash = (ImageView) findViewById(R.id.splash_imageview);
        if (firstLaunch) {
            splash.setVisibility(View.GONE);
            guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
            guidePager.setVisibility(View.VISIBLE);
            LinearLayout dotContainer = (LinearLayout) findViewById(R.id.dot_container);
            dotContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < guideImages.length - 1; i++) {
                guidePages.add(createGuideView(i));
            }
            guidePages.add(createLastGuidePage());
            guidePager.setAdapter(new GuidePagerAdapter());
        } else {
            Bitmap bitmap = loadBitmap("drawable/splash_bg.jpg");
            splash.setImageBitmap(bitmap);
            handler.sendEmptyMessageDelayed(MSG_START_MAIN_ACTIVITY,
                    1500L);
        }
    }

    /**
     * Configures the FlowerCollector analytics library with the app channel and a 60 second
     * session continuation, and turns on uncaught-exception capture and page mode.
     */
    private void setupFlowerCollector() {
        FlowerCollector.setChannel(AppConfig.channel);
        FlowerCollector.setSessionContinueMillis(60 * 1000);
        FlowerCollector.setCaptureUncaughtException(true);
        FlowerCollector.openPageMode(true);
        FlowerCollector.updateOnlineConfig(this, null);
        FlowerCollector.setAutoLocation(false);
    }

    private View createLastGuidePage() {
        int lastIndex = guideImages.length - 1;
        View view = LayoutInflater.from(this).inflate(
                R.layout.user_guide_last_page, null);
        View button = view.findViewById(R.id.guide_start_btn);
        button.setOnClickListener(this);
        ImageView lastPage = (ImageView) view
                .findViewById(R.id.guide_last_page_iv);
        Bitmap bitmap = loadBitmap(guideImages[lastIndex]);
        lastPage.setImageBitmap(bitmap);
        return view;
    }

    private void initAccount() {
        DomainInitializer.getInstance().init(this);
    }

    private void goToHome() {
        Intent intent = new Intent(this, HometabActivity.class);
        startActivityWithAnim(intent, R.anim.push_left_in, -1);
        finish();
    }

    /**
     * left_nav closes the upgrade guide. The open button finishes only if the other app could be
     * opened, and shows a toast otherwise. The guide's start button saves the first-launch flag as
     * false before going home.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_nav:
                this.finish();
                break;
            case R.id.btn_open_uvoice:
                if (AppUtil.openUVoiceApp(this)) {
                    this.finish();
                } else {
                    this.showToast("打开失败，请确认是否已经安装配音阁");
                }
                break;
            case R.id.guide_start_btn:
                PreferenceUtil.getPrefs(this, "splash_launch").edit()
                        .putBoolean("key_first_launch", false)
                        .apply();
                goToHome();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果配音阁已经安装，则做升级引导
        if (AppUtil.isInstalled(this, "com.iflytek.uvoice")) {
            setContentView(R.layout.upgrade_guide_layout);
            this.initUpgradeGuide();
        } else {
            setContentView(R.layout.splash_layout);
            HelperInitializer.init(this);
            this.setupSplash();
            this.setupFlowerCollector();
            StatsReporter.report();
            handler.obtainMessage(MSG_INIT).sendToTarget();
        }
    }

    /**
     * Clearing the handler stops a delayed navigation from firing after destruction. Bitmaps are
     * recycled only after the pager and its page list are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if(guidePager != null) {
            guidePager.removeAllViews();
            guidePager = null;
        }
        if(guidePages != null) {
            guidePages.clear();
            guidePages = null;
        }
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageResume();
    }

    /**
     * The pages are built up front and reused. instantiateItem returns the page view itself, which
     * is why isViewFromObject compares by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guidePages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup contianer, int position) {
            if (contianer == null || guidePages == null
                    || position >= guidePages.size()) {
                return null;
            }
            contianer.addView(guidePages.get(position));
            return guidePages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
