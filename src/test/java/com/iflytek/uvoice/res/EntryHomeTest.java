package com.iflytek.uvoice.res;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.system.FolderManager;
import com.iflytek.controlview.dialog.ConfirmDialog;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState;
import com.iflytek.ringdiyclient.commonlibrary.view.flipper.EnViewFlipper;
import com.iflytek.stubserver.StubServer;
import com.iflytek.stubserver.StubState;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.response3.ContentListResponse;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.MatrixGuideDialog;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The home screen: its tabs, the recommend tab, preview play, the anchor tabs and the upgrade check. */
public class EntryHomeTest extends AppTestBase {

	private static final int[] TABS = { R.id.tab_1_tx, R.id.tab_2_tx, R.id.tab_3_tx, R.id.tab_4_tx };

	private final Application app = RuntimeEnvironment.getApplication();

	/** As after a fresh install: nothing cached (the cache outlives the tests in one process). */
	@Before
	public void clearCache() {
		for (String key : new String[] { "recommend_prog", "virtualanchorlist", "realanchorlist",
				"sample_result_200026", "sample_result_200027" })
			CacheManager.remove(key);
	}

	/** Home as the splash screen starts it. */
	private HometabActivity home() {
		return start(HometabActivity.class, new Intent(app, HometabActivity.class));
	}

	/** A later launch: splash, the start-up requests (run as the system would) and then home. */
	private ActivityController<HometabActivity> launchHome() {
		app.getSharedPreferences("splash_launch", 0).edit().putBoolean("key_first_launch", false).commit();
		SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity.class.getName()));
		run(100);
		ServiceController<UVoiceService> service = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (UVoiceService.class.getName().equals(i.getComponent().getClassName())) {
				service = service == null ? Robolectric.buildService(UVoiceService.class, i).create() : service;
				service.withIntent(i).startCommand(0, 1);
			}
		await("the base config", () -> UVoiceApplication.getInstance().baseConfig != null);
		run(1500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HometabActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(HometabActivity.class, next).setup();
	}

	private static JSONObject guides(StubServer server) {
		return server.state().call("app_base_config", new JSONObject()).getJSONObject("ext1_field")
				.getJSONObject("guides");
	}

	/** The server's seed list of that name, to add items to. */
	private JSONArray seedList(String name) throws Exception {
		Field f = StubState.class.getDeclaredField("seed");
		f.setAccessible(true);
		return ((JSONObject) f.get(server.state())).getJSONArray(name);
	}

	private static View tabPage(HometabActivity home, int tab) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_tab_viewpager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
	}

	/** The works list of one of the recommend tab's programs. */
	private static RecyclerView programList(HometabActivity home, int program) {
		ViewPager pager = (ViewPager) tabPage(home, 0).findViewById(R.id.pager);
		View page = ((Fragment) pager.getAdapter().instantiateItem(pager, program)).getView();
		return (RecyclerView) page.findViewById(R.id.sample_tab_rv);
	}

	private static RecyclerView firstProgramList(HometabActivity home) {
		return programList(home, 0);
	}

	private static int count(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	private static View row(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		return holder == null ? null : holder.itemView;
	}

	/** A finger pulling the view down by 500 px. */
	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 60; y <= 550; y += 10)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 550, 0));
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/**
	 * Home at rest in a window in touch mode, as a user of a touch screen has it: no view (such as
	 * the program strip) holds the focus and takes the Back key before the screen does.
	 */
	private HometabActivity touchedHome() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		HometabActivity home = home();
		await("the works", () -> screen(home).contains("超市开业"));
		settle();
		return home;
	}

	private static boolean back(HometabActivity home) {
		return home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static Dialog awaitUpgradeDialog() {
		await("the upgrade dialog", () -> upgradeDialog() != null);
		return upgradeDialog();
	}

	private static Dialog upgradeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ConfirmDialog && d.isShowing())
				return d;
		return null;
	}

	/** The APK the upgrade downloads, once the installer was opened on it. */
	private void awaitInstalledApk() throws Exception {
		File apk = new File(FolderManager.getInstance().getSavePath() + "配音阁.apk");
		await("the installer", () -> shadowOf(app).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("PK\u0003\u0004stub-apk", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1"));
		assertFalse("the progress dialog closed", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void tabsSwitchAndBackTwiceExits() {
		HometabActivity home = touchedHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_tab_viewpager);
		int selected = home.getResources().getColor(R.color.client_color);
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			TextView tx = (TextView) home.findViewById(TABS[tab]);
			tx.performClick();
			assertEquals(tab, pager.getCurrentItem());
			assertEquals(selected, tx.getCurrentTextColor());
			assertNotEquals(selected, ((TextView) home.findViewById(TABS[(tab + 1) % 4])).getCurrentTextColor());
		}

		assertTrue(back(home));
		assertEquals("再按一次退出文字语音转换器", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertEquals(UVoiceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void recommendTabShowsProgramsWorksAndBannersLoadsMoreAndOpensABanner() {
		server.state().addWorks("200026", 25);
		HometabActivity home = home();
		await("the programs", () -> screen(home).contains("广告促销, 节日祝福"));
		RecyclerView list = firstProgramList(home);
		await("banner header + the first page of works", () -> count(list) == 21);
		assertTrue(screen(home).contains("超市开业"));

		list.smoothScrollToPosition(20);
		await("the second page", () -> count(list) == 28);

		list.scrollToPosition(0);
		run(100);
		EnViewFlipper banners = (EnViewFlipper) list.findViewById(R.id.banner_flipper);
		assertEquals(2, banners.getChildCount());
		int shown = banners.getDisplayedChild();
		tap(banners);
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(CommonH5Activity.class.getName(), link.getComponent().getClassName());
		assertEquals(server.url() + "stub/page/banner" + (shown + 1), link.getStringExtra("link_url"));
		assertEquals(shown == 0 ? "一键配音" : "邀请有礼", link.getStringExtra("title"));

		((RadioGroup) tabPage(home, 0).findViewById(R.id.tab_group)).getChildAt(1).performClick();
		await("the second program's works", () -> texts(programList(home, 1)).contains("[促销] - 服装清仓"));
	}

	@Test
	public void previewPlayOfASampleDrivesItsPlayButton() {
		HometabActivity home = home();
		await("the works", () -> screen(home).contains("超市开业"));
		RecyclerView list = firstProgramList(home);
		assertEquals(3, count(list));
		row(list, 1).findViewById(R.id.play).performClick();

		PlayerService player = PlayerHelper.getPlayerService();
		assertTrue(player.getCurrentPlayList() instanceof AudioSource);
		await("the progress ring while it plays", () -> player.getPlayStatus() == PlayerState.PlayStatus.PLAYING
				&& row(list, 1).findViewById(R.id.roundbar).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.icon).getVisibility());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.icon).getVisibility());

		await("the play icon once the audio ended", () -> player.getPlayStatus() == PlayerState.PlayStatus.IDLE
				&& row(list, 1).findViewById(R.id.icon).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.roundbar).getVisibility());
	}

	private void anchorTabListsRefreshesAndLoadsMore(int tab, String model, String first, int total)
			throws Exception {
		JSONArray speakers = seedList("speakers");
		JSONObject modelSpeaker = server.state().call("speaker_qry", new JSONObject().fluentPut("speaker_no", model))
				.getJSONObject("speaker");
		for (int k = 0; k < 22; k++)
			speakers.add(JSON.parseObject(modelSpeaker.toJSONString()).fluentPut("speaker_no", model + k).fluentPut("speaker_name",
					"主播" + k));
		HometabActivity home = home();
		home.findViewById(TABS[tab]).performClick();
		View page = tabPage(home, tab);
		RecyclerView list = (RecyclerView) page.findViewById(R.id.virtualanchor_tab_rv);
		PtrFrameLayout ptr = (PtrFrameLayout) page.findViewById(R.id.rotate_header_web_view_frame);
		await("the first page", () -> count(list) == 20 && texts(page).contains(first));
		await("the refresh header back at rest", () -> ptr.getHeaderView().getBottom() <= 0);

		modelSpeaker.put("speaker_name", "新" + first);
		pull(ptr);
		await("the refreshed list", () -> texts(page).contains("新" + first));

		list.smoothScrollToPosition(19);
		await("the next page", () -> count(list) == total);
		await("the whole list cached", () -> {
			ContentListResponse cached = tab == 1 ? CacheManager.getVirtualAnchorList() : CacheManager.getRealAnchorList();
			return cached != null && cached.getItemCount() == total;
		});
	}

	@Test
	public void virtualAnchorTabListsRefreshesAndLoadsMore() throws Exception {
		anchorTabListsRefreshesAndLoadsMore(1, "1001", "小燕", 25);
	}

	@Test
	public void realAnchorTabListsRefreshesAndLoadsMore() throws Exception {
		anchorTabListsRefreshesAndLoadsMore(2, "2001", "李老师", 24);
	}

	@Test
	public void guideFlagsShowTheMatrixGuideAndTheRealAnchorUpgradeTab() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FlowerCollector.events.clear();
		HometabActivity home = launchHome().get();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue("the home guide instead of the upgrade check", guide instanceof MatrixGuideDialog);
		guide.findViewById(R.id.tv_cancel).performClick();
		assertFalse(guide.isShowing());
		assertTrue(FlowerCollector.events.contains("matrix_guide_homepage_cancel"));

		home.findViewById(R.id.tab_3_tx).performClick();
		View page = tabPage(home, 2);
		assertEquals(4, ((GridView) page.findViewById(R.id.gv)).getAdapter().getCount());
		page.findViewById(R.id.btn_upgrade).performClick();
		assertTrue(FlowerCollector.events.contains("matrix_guide_real_anchor"));
		awaitInstalledApk();
	}

	@Test
	public void upgradeCheckShowsTheDialogAndDownloadsTheApk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		guides(server).remove("1000");
		guides(server).remove("1002");
		HometabActivity home = launchHome().get();
		Dialog dialog = awaitUpgradeDialog();
		assertEquals("文字语音转换器发现新版本 v9.9.9",
				((TextView) dialog.findViewById(R.id.ui_confirm_title)).getText().toString());
		home.findViewById(R.id.tab_3_tx).performClick();
		assertNotNull("the real anchor list without the flag", tabPage(home, 2).findViewById(R.id.virtualanchor_tab_rv));

		dialog.findViewById(R.id.ui_confirm_ok).performClick();
		awaitInstalledApk();
		assertNull(UVoiceApplication.getInstance().getHelper().upgradeTask);
	}

	// ---- rules and error paths

	@Test
	public void anUpgradeBelowTheMinimumVersionIsForcedAndDecliningItExits() {
		server.setMinVersion("2.0.0");
		guides(server).remove("1000");
		guides(server).remove("1002");
		HometabActivity home = launchHome().get();
		Dialog dialog = awaitUpgradeDialog();
		TextView decline = (TextView) dialog.findViewById(R.id.ui_confirm_cancel);
		assertEquals("退出", decline.getText().toString());
		decline.performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void networkFailureShowsTheErrorViewAndATapRetries() throws Exception {
		int port = server.port();
		server.stop();
		HometabActivity home = home();
		await("the error view", () -> screen(home).contains("网络不给力，点击屏幕重试"));
		home.findViewById(R.id.tab_2_tx).performClick();
		await("the anchors' error view", () -> texts(tabPage(home, 1)).contains("网络不给力，点击屏幕重试"));

		server = StubServer.start(port);
		home.findViewById(R.id.tab_1_tx).performClick();
		View error = tabPage(home, 0).findViewById(R.id.empty_image);
		((View) error.getParent()).performClick();
		await("the programs after the retry", () -> screen(home).contains("超市开业"));
	}

	@Test
	public void secondBackAfterMoreThanThreeSecondsDoesNotExit() {
		HometabActivity home = touchedHome();
		back(home);
		long pressed = System.currentTimeMillis();
		await("more than three seconds on the app's clock", () -> System.currentTimeMillis() - pressed > 3100);
		ShadowToast.reset();
		back(home);
		assertFalse(home.isFinishing());
		assertEquals("再按一次退出文字语音转换器", ShadowToast.getTextOfLatestToast());
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void upgradeWithoutStorageTellsToCheckTheCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		HometabActivity home = home();
		awaitUpgradeDialog().findViewById(R.id.ui_confirm_ok).performClick();
		assertEquals("请检查SD卡", ShadowToast.getTextOfLatestToast());
		run(500);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(new File(FolderManager.getInstance().getSavePath() + "配音阁.apk").exists());
	}

	@Test
	public void cancellingAForcedHomeGuideExitsTheApp() {
		guides(server).put("1000", "1");
		ActivityController<HometabActivity> home = launchHome();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		Intent exit = shadowOf(home.get()).getNextStartedActivity();
		assertTrue(exit.getBooleanExtra("key_exit_app", false));
		home.newIntent(exit); // home is singleTask: the running one gets the intent
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void failedApkDownloadTellsToTryLater() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HometabActivity home = launchHome().get();
		home.findViewById(R.id.tab_3_tx).performClick();
		server.stop();
		tabPage(home, 2).findViewById(R.id.btn_upgrade).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await("the tip", () -> "升级失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertFalse(new File(FolderManager.getInstance().getSavePath() + "配音阁.apk").exists());
	}

	@Test
	public void failedLoadMoreKeepsTheListWithATip() throws Exception {
		server.state().addWorks("200026", 25);
		HometabActivity home = home();
		await("the works", () -> screen(home).contains("超市开业"));
		RecyclerView list = firstProgramList(home);
		server.stop();
		list.smoothScrollToPosition(20);
		await("the tip", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, count(list));
	}
}
