/*
 * Opens the browsing screens from the app's start, through the splash to home, and checks what
 * each screen loads from the server and what the player plays. launch runs the splash, follows it
 * to home and runs the service commands it sent. openAnchor and openSample go on from home by
 * tapping a shown name. Views are found by their visible text through shown, tap and row, and
 * playing reads the path of what the player service is playing. Before each test, the cache, work
 * cache and folder singletons are cleared and set up again.
 */
package com.iflytek.uvoice.res;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.system.FolderManager;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.musicplayer.AudioSource;
import com.iflytek.musicplayer.PlayerService;
import com.iflytek.musicplayer.PlayerState.PlayStatus;
import com.iflytek.net.http.NetTask;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.create.BgMusicFragment;
import com.iflytek.uvoice.create.CreateWorkActivity;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.helper.PlayerHelper;
import com.iflytek.uvoice.helper.WorkCache;
import com.iflytek.uvoice.push.PushMessage;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.share.WorksShareDialog;
import com.iflytek.uvoice.user.LoginActivity;
import com.iflytek.uvoice.user.settings.FeedbackActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The browse screens (anchor detail, works player, web page, sample list, anchor gallery), each
 * reached from the app's start against the server stand-in.
 */
public class BrowseTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The controller is built on the first service intent and reused for each later one, so all
	 * commands reach one service instance.
	 */
	private ServiceController<UVoiceService> service;

	/**
	 * Each test's app is a new process: its static caches and folders, which the application set up
	 * once per JVM, are set up again on this test's files.
	 */
	@Before
	public void newProcess() {
		// The singletons are cleared first so the init calls build new ones over this test's
		// files.
		for (Class<?> c : new Class<?>[] { CacheManager.class, WorkCache.class, FolderManager.class })
			ReflectionHelpers.setStaticField(c, "instance", null);
		FolderManager.init(app);
		CacheManager.init(app);
	}

	// ---- anchor detail

	@Test
	public void anchorRowOpensItsDetailThatLoadsAndPlaysEachSelectedAnchor() {
		VirtualAnchorDetailActivity detail = openAnchor(R.id.tab_2_tx, "小峰");
		// The three requests count as done when the screen shows the voice description, a works
		// title and the price.
		await("speaker_qry, speaker_works_qry and speaker_price_list", () -> screen(detail).contains("浑厚男声")
				&& screen(detail).contains("[广告] - 对话广告") && screen(detail).contains("0.1元/百字"));
		await("the anchor's voice", () -> playing().contains("speaker=1002"));
		Gallery gallery = (Gallery) ((ViewGroup) detail.findViewById(R.id.gallery)).getChildAt(0);
		// The gallery lists three anchors, and tapping position 0 switches the detail to the
		// anchor with speaker 1001.
		assertEquals("the listed anchors", 3, gallery.getCount());

		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		await("the other anchor", () -> screen(detail).contains("甜美女声") && screen(detail).contains("[促销] - 超市开业"));
		await("its voice", () -> playing().contains("speaker=1001"));
		View headerPlay = detail.findViewById(R.id.play);
		// The header play button stops the voice and leaves the player idle, and a second click
		// plays it again.
		headerPlay.performClick();
		assertEquals(PlayStatus.IDLE, PlayerHelper.getPlayerService().getPlayStatus());
		headerPlay.performClick();
		await("the voice again", () -> playing().contains("speaker=1001"));
	}

	@Test
	public void anchorWorksPlayOpenAndLoadMoreAndCreateUsesTheAnchor() {
		server.state().addWorks("200026", 25);
		VirtualAnchorDetailActivity detail = openAnchor(R.id.tab_2_tx, "小燕");
		await("the first page of works", () -> screen(detail).contains("超市开业"));
		// row climbs from the title text to its list row. The row's play button plays the work,
		// and clicking the row opens the works player.
		View row = row(detail, "超市开业");
		row.findViewById(R.id.play).performClick();
		await("the works", () -> playing().endsWith("stub/works/50001.wav"));
		row.performClick();
		WorksPlayActivity player = follow(detail, WorksPlayActivity.class);
		await("the works player", () -> screen(player).contains("超市开业"));

		RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
		// The first page shows 20 works. Scrolling to position 25 asks for the next page, after
		// which 27 works are listed.
		assertEquals(5 + 1 + 20, list.getAdapter().getItemCount());
		list.smoothScrollToPosition(25);
		await("the next page", () -> list.getAdapter().getItemCount() == 5 + 1 + 27);

		// The create button passes the anchor on, so the create screen shows its name.
		tap(detail, "使用该主播制作");
		CreateWorkActivity create = follow(detail, CreateWorkActivity.class);
		assertTrue(screen(create), screen(create).contains("小燕"));
	}

	@Test
	public void repliesStillDueForTheAnchorLeftStayOffTheAnchorShown() {
		server.state().addWorks("200026", 25);
		VirtualAnchorDetailActivity detail = openAnchor(R.id.tab_2_tx, "小燕");
		await("小燕's first page", () -> screen(detail).contains("超市开业"));
		Gallery gallery = (Gallery) ((ViewGroup) detail.findViewById(R.id.gallery)).getChildAt(0);
		RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
		gallery.performItemClick(gallery.getChildAt(0), 1, 0);
		await("小峰", () -> screen(detail).contains("浑厚男声") && screen(detail).contains("对话广告"));
		int shown = list.getAdapter().getItemCount();
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		// Going to 小峰 and back shows 小燕's first page again without a new request.
		await("小燕 from memory", () -> list.getAdapter().getItemCount() == 5 + 1 + 20);

		// The network executor's active count shows whether requests are still out.
		ThreadPoolExecutor net = ReflectionHelpers.getStaticField(NetTask.class, "EXECUTOR");
		synchronized (server.state()) { // the server answers once the user is back at 小峰
			list.smoothScrollToPosition(25);
			// The loadingMore flag shows that 小燕's next page has been requested before the user
			// switches away.
			await("小燕's next page asked for", () -> (Boolean) ReflectionHelpers.getField(list, "loadingMore"));
			gallery.performItemClick(gallery.getChildAt(0), 2, 0);
			run(150);
			gallery.performItemClick(gallery.getChildAt(0), 1, 0);
			run(150);
			// Going to 楠楠 and back to 小峰 leaves at least two requests out while the lock is held.
			await("楠楠's detail asked for too", () -> net.getActiveCount() >= 2);
		}
		// Once every request is done, 小峰's description and his earlier work count must still be
		// shown, so the late replies for the anchors left were not shown.
		await("the late replies", () -> net.getActiveCount() == 0);
		run(100);
		assertTrue(screen(detail), screen(detail).contains("浑厚男声"));
		assertEquals("小峰's works alone", shown, list.getAdapter().getItemCount());
	}

	@Test
	public void realAnchorOffersShopWechatAndQqInsteadOfTheEditor() {
		VirtualAnchorDetailActivity detail = openAnchor(R.id.tab_3_tx, "李老师");
		await("the real anchor", () -> screen(detail).contains("专业配音员") && screen(detail).contains("服装清仓"));
		// A real anchor shows no price list.
		assertFalse("no prices", screen(detail).contains("配音价格"));
		tap(detail, "联系真人主播配音");
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet instanceof RealAnchorPlatformDialog);

		// The shop row opens the shop link from the server.
		sheet.findViewById(R.id.taobaoview).performClick();
		assertEquals(server.url() + "stub/page/shop2001", shadowOf(app).getNextStartedActivity().getDataString());
		sheet.findViewById(R.id.wxview).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("the server's account", "uvoice_stub", clip.getPrimaryClip().getItemAt(0).getText().toString());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(texts(tip.getWindow().getDecorView()).contains("微信号“uvoice_stub”已复制，打开微信添加好友即可联系配音"));
		tap(tip.getWindow().getDecorView(), "确定");
		assertEquals("weixin://", shadowOf(app).getNextStartedActivity().getDataString());
		// The QQ row opens the QQ card for the server's account number.
		sheet.findViewById(R.id.qqview).performClick();
		assertEquals("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=10000&card_type=person",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void pushedAnchorKnownOnlyByNumberLoadsAndAnUnknownOneShowsTheEmptyView() {
		launch();
		// A push of type 1 gives only the speaker number, and the detail loads the rest from the
		// server.
		VirtualAnchorDetailActivity detail = start(VirtualAnchorDetailActivity.class, fromPush("1", "1003"));
		await("the anchor of type 0 from the push", () -> screen(detail).contains("可爱童声")
				&& screen(detail).contains("新年祝福") && screen(detail).contains("使用该主播制作"));

		// An unknown number leaves the empty view with its retry text.
		VirtualAnchorDetailActivity unknown = start(VirtualAnchorDetailActivity.class, fromPush("1", "1999"));
		await("the empty view", () -> screen(unknown).contains(app.getString(R.string.no_resource_try_click_again)));
	}

	@Test
	public void anchorHeaderGalleryEnlargesTheTappedAnchor() {
		launch();
		await("the anchors the app keeps", () -> CacheManager.getVirtualAnchorList() != null);
		// The activity is given the anchor list that the cache keeps after start.
		Intent intent = new Intent(app, AnchorHeaderActivity.class).putExtra("speakers",
				CacheManager.getVirtualAnchorList().items);
		AnchorHeaderActivity header = start(AnchorHeaderActivity.class, intent);
		Gallery gallery = (Gallery) ((ViewGroup) header.findViewById(R.id.viewpager)).getChildAt(0);
		assertEquals(3, gallery.getCount());
		// Before any tap, item 1 is wider than item 2. Tapping item 2 makes it the wider one
		// within 300 ms.
		assertTrue(gallery.getChildAt(1).getWidth() > gallery.getChildAt(2).getWidth());
		gallery.performItemClick(gallery.getChildAt(2), 2, 0);
		run(300);
		assertTrue(gallery.getChildAt(2).getWidth() > gallery.getChildAt(1).getWidth());
	}

	// ---- works player

	@Test
	public void sampleRowOpensThePlayerThatPlaysPausesSeeksAndFollowsTheLyrics() {
		WorksPlayActivity player = openSample("超市开业");
		await("works_qry and its audio", () -> playing().endsWith("stub/works/50001.wav"));
		// The screen shows the work's background music name and its length, 00:03.
		assertTrue(screen(player), screen(player).contains("清晨") && screen(player).contains("00:03"));

		// The play button pauses playback, and the position holds still over 500 ms.
		player.findViewById(R.id.play).performClick();
		PlayerService audio = PlayerHelper.getPlayerService();
		assertEquals(PlayStatus.PAUSED, audio.getPlayStatus());
		int at = audio.getCurrentPosition();
		run(500);
		assertEquals(at, audio.getCurrentPosition());
		// Seeking to 0.8 and playing again moves the time to 00:02 and the lyric view's current
		// line to 2.
		drag((SeekBar) player.findViewById(R.id.seekbar), 0.8f);
		player.findViewById(R.id.play).performClick();
		assertEquals(PlayStatus.PLAYING, audio.getPlayStatus());
		await("the time from the new position", () -> screen(player).contains("00:02"));
		View lyrics = player.findViewById(R.id.lyricesplayer);
		await("the last lyric line", () -> (Integer) ReflectionHelpers.getField(lyrics, "current") == 2);

		// The background music is downloaded into the music folder, under the name
		// buildMusicFileName makes from its title and URL.
		String music = FolderManager.getInstance().getBgMusicDir()
				+ BgMusicFragment.buildMusicFileName("清晨", server.url() + "stub/music/401.wav");
		await("the background music in its folder", () -> new File(music).length() > 0);
	}

	@Test
	public void createFillsTheCreateScreenFromTheWorksAndTheRightButtonShares() {
		WorksPlayActivity player = openSample("超市开业");
		await("the works", () -> playing().endsWith("stub/works/50001.wav"));
		// Create stops the player and opens the create screen with fromtype 2, filled with the
		// work's text, anchor and music.
		player.findViewById(R.id.create_btn).performClick();
		assertEquals(PlayStatus.IDLE, PlayerHelper.getPlayerService().getPlayStatus());
		CreateWorkActivity create = follow(player, CreateWorkActivity.class);
		assertEquals(2, create.getIntent().getIntExtra("fromtype", 0));
		String shown = screen(create);
		assertTrue(shown, shown.contains("本店今日盛大开业，全场商品八折优惠，欢迎光临！") && shown.contains("小燕")
				&& shown.contains("清晨"));

		// The title's right button shows the share dialog.
		player.findViewById(R.id.ui_title_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof WorksShareDialog && share.isShowing());
	}

	@Test
	public void multiSpeakerPanelHighlightsThePortionPlayedAndCreateLeadsToTheWebsite() {
		WorksPlayActivity player = openSample("对话广告");
		await("the audio", () -> playing().endsWith("stub/works/50002.wav"));
		player.findViewById(R.id.play).performClick();
		// Each portion is checked after pausing, seeking and playing again. At 0.2 only the first
		// speaker's text is highlighted, and at 0.7 only the second's.
		playFrom(player, 0.2f);
		await("the first speaker's portion", () -> highlighted(player, "老公，今天吃什么？"));
		assertFalse(highlighted(player, "去新开的饭店吧，听说味道不错。"));
		player.findViewById(R.id.play).performClick();
		playFrom(player, 0.7f);
		await("the second speaker's portion", () -> highlighted(player, "去新开的饭店吧，听说味道不错。"));
		assertFalse(highlighted(player, "老公，今天吃什么？"));

		// For a work with several speakers, create shows a tip, and its 进入网站 button opens the
		// server's home page.
		player.findViewById(R.id.create_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains(app.getString(R.string.unsupport_multianchor_tips)));
		tap(ask.getWindow().getDecorView(), "进入网站");
		assertEquals(server.url() + "stub/page/home", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void ownWorkSaysItIsSynthesizingUntilItIsDone() {
		HometabActivity home = launch();
		login(home);
		// The work is built as the server lists it just after payment, before its synthesis is
		// done.
		Intent open = new Intent(app, WorksPlayActivity.class).putExtra("works", new UserWorks(ownWorkJustPaid()));
		WorksPlayActivity first = start(WorksPlayActivity.class, open);
		// The first opening queries the work, finds it still synthesizing, toasts so and plays
		// nothing.
		await("user_works_qry_single", () -> "作品正在合成中，请稍等...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen(first).contains("作品详情"));
		assertEquals(PlayStatus.IDLE, PlayerHelper.getPlayerService().getPlayStatus());

		// A second opening plays the synthesized audio and shows no new toast.
		int toasts = ShadowToast.shownToastCount();
		start(WorksPlayActivity.class, open);
		await("the synthesized audio", () -> playing().matches(".*/stub/works/\\d+\\.wav"));
		assertEquals("no synthesizing tip once done", toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void failedWorksQueryToastsTheServersMessageAndPlaysNothing() {
		launch();
		// A push for an unknown work gets the server's refusal message as a toast.
		start(WorksPlayActivity.class, fromPush("2", "59999"));
		await("works_qry refused", () -> "作品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PlayStatus.IDLE, PlayerHelper.getPlayerService().getPlayStatus());
	}

	// ---- web page, sample list

	@Test
	public void webPageLoadsItsLinkAndLeadsToContactAndFeedback() {
		HometabActivity home = launch();
		// The configuration is awaited until its version field starts with the server's URL.
		await("app_base_config", () -> CacheManager.getAppBaseConfig() != null
				&& CacheManager.getAppBaseConfig().version.startsWith(server.url()));
		home.findViewById(R.id.create_btn).performClick();
		CreateWorkActivity create = follow(home, CreateWorkActivity.class);
		create.findViewById(R.id.feedback).performClick();
		CommonH5Activity help = follow(create, CommonH5Activity.class);
		assertTrue(screen(help), screen(help).contains("制作帮助") && screen(help).contains("反馈"));
		// The page loads the link it was started with.
		assertEquals(help.getIntent().getStringExtra("link_url"), loaded(help));

		help.findViewById(R.id.ui_title_right).performClick();
		CommonH5Activity contact = follow(help, CommonH5Activity.class);
		assertTrue(screen(contact), screen(contact).contains("联系我们") && screen(contact).contains("留言"));
		assertTrue("the server's contact page", loaded(contact).startsWith(server.url() + "stub/page/contact?"));

		contact.findViewById(R.id.ui_title_right).performClick();
		// The request is peeked first so that its intent can be handed back with the feedback
		// screen's result.
		ShadowActivity.IntentForResult asked = shadowOf(contact).peekNextStartedActivityForResult();
		FeedbackActivity feedback = follow(contact, FeedbackActivity.class);
		((TextView) feedback.findViewById(R.id.feedback_content)).setText("希望增加更多主播");
		feedback.findViewById(R.id.submit_btn).performClick();
		await("app_feedback", feedback::isFinishing);
		shadowOf(contact).receiveResult(asked.intent, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
		run(300);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushedSampleListShowsTheProgramsWorks() {
		launch();
		SampleActivity samples = start(SampleActivity.class, fromPush("3", "200027"));
		await("works_qry_by_prog", () -> screen(samples).contains("[促销] - 服装清仓"));
		assertTrue(screen(samples).contains("广告促销"));
		assertEquals("no title button, the list acts on none", View.GONE,
				samples.findViewById(R.id.ui_title_right).getVisibility());
		settle();
		// Tapping the row opens the player on that work's audio.
		tap(samples, "服装清仓");
		follow(samples, WorksPlayActivity.class);
		await("its audio", () -> playing().endsWith("stub/works/50003.wav"));
	}

	// ---- helpers

	/** Starts the app as the launcher does for a returning user and follows it to home. */
	private HometabActivity launch() {
		// The first-launch flag is set to false so the start is a returning user's.
		app.getSharedPreferences("splash_launch", 0).edit().putBoolean("key_first_launch", false).commit();
		SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity.class.getName()));
		run(1600);
		HometabActivity home = follow(splash, HometabActivity.class);
		runServices();
		return home;
	}

	/** Runs the UVoiceService commands the app has sent, as the system would. */
	private void runServices() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			// The service is created once, from the first intent, and each later intent goes to
			// that same service.
			if (service == null)
				service = Robolectric.buildService(UVoiceService.class, i).create();
			service.withIntent(i).startCommand(0, 1);
		}
	}

	private VirtualAnchorDetailActivity openAnchor(int tab, String name) {
		HometabActivity home = launch();
		home.findViewById(tab).performClick();
		await("the anchors tab", () -> screen(home).contains(name));
		settle();
		tap(home, name);
		return follow(home, VirtualAnchorDetailActivity.class);
	}

	private WorksPlayActivity openSample(String name) {
		HometabActivity home = launch();
		await("the samples", () -> screen(home).contains(name));
		settle();
		tap(home, name);
		return follow(home, WorksPlayActivity.class);
	}

	/** The target of a push message of the type for the resource, as the push code builds it. */
	private Intent fromPush(String type, String resource) {
		// The JSON carries an id, mt, the target type, the resource id and a name, and
		// createTargetIntent turns it into the target screen's intent.
		PushMessage message = new PushMessage(JSON.parseObject(
				"{\"id\":\"7\",\"mt\":\"1\",\"type\":\"" + type + "\",\"rid\":\"" + resource + "\",\"name\":\"广告促销\"}"));
		return message.createTargetIntent(app);
	}

	private void login(HometabActivity home) {
		home.findViewById(R.id.tab_4_tx).performClick();
		tap(home, "登录 / 注册");
		LoginActivity login = follow(home, LoginActivity.class);
		((TextView) login.findViewById(R.id.caller_edit)).setText("13800000001");
		((TextView) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.loginbtn).performClick();
		await("user_login", () -> DomainInitializer.getInstance().isLoggedIn());
	}

	/** A work the logged-in user has just paid for, as the server lists it: still synthesizing. */
	private JSONObject ownWorkJustPaid() {
		// The calls go straight to the server's state, signed with the logged-in user's uid and
		// token. They add a synthesis, generate an order for it and confirm that order in coins,
		// then take the first item of the user's works list.
		JSONObject me = new JSONObject();
		me.put("uid", DomainInitializer.getInstance().getUserId());
		me.put("token", DomainInitializer.getInstance().getToken());
		JSONObject info = new JSONObject();
		info.put("speaker_no", "1001");
		info.put("speaking_text", "欢迎光临本店，今日全场八折。");
		JSONObject call = new JSONObject(me);
		call.put("synth_infos", Collections.singletonList(info));
		call.put("works_id", server.state().call("works_synth_add", call).getString("temp_works_id"));
		call.put("pay_order_id", server.state().call("pay_order_gen", call).getJSONObject("payOrder").getString("id"));
		server.state().call("pay_order_coins_confirm", call);
		return server.state().call("user_works_qry_list", me).getJSONArray("userWorksList").getJSONObject(0);
	}

	/**
	 * The search is depth-first over visible views and returns the first TextView whose text
	 * contains, rather than equals, the given text.
	 */
	private static View shown(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the shown text's clickable view (the text itself, or the row holding it). */
	private static void tap(View root, String text) {
		View v = shown(root, text);
		assertNotNull(text + " is not shown", v);
		// Climbs to the nearest ancestor that has a click listener.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
	}

	private static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** The list row that shows the text. */
	private static View row(Activity activity, String text) {
		View v = shown(activity.getWindow().getDecorView(), text);
		assertNotNull(text + " is not shown", v);
		// Climbs to the direct RecyclerView child that holds the text.
		while (!(v.getParent() instanceof RecyclerView))
			v = (View) v.getParent();
		return v;
	}

	/** Drags the seek bar's thumb to the fraction of its track and lets go. */
	private static void drag(SeekBar bar, float fraction) {
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
		float y = bar.getHeight() / 2f;
		// The finger goes down and up at one point, with event times 0 and 10.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** While paused: seeks to the fraction and plays on from there. */
	private static void playFrom(Activity player, float fraction) {
		drag((SeekBar) player.findViewById(R.id.seekbar), fraction);
		player.findViewById(R.id.play).performClick();
	}

	private static boolean highlighted(Activity player, String portion) {
		TextView text = (TextView) shown(player.getWindow().getDecorView(), portion);
		// A portion counts as highlighted when it is drawn in the pay tips colour.
		return text.getCurrentTextColor() == player.getResources().getColor(R.color.pay_tips_color);
	}

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** The path of what the player plays, or "" when it is not playing. */
	private static String playing() {
		PlayerService player = PlayerHelper.getPlayerService();
		// Only a playing AudioSource has a path. Any other state yields an empty string, so the
		// endsWith and contains checks fail until playback starts.
		if (player.getPlayStatus() != PlayStatus.PLAYING || !(player.getCurrentPlayList() instanceof AudioSource))
			return "";
		return ReflectionHelpers.getField(player.getCurrentPlayList(), "path");
	}
}
