/*
 * Drives the launch screens in Robolectric against the test server: a launcher intent starts the
 * splash screen, run advances the scheduler, and the next started activity or service is then
 * checked. A saved preference flag picks between the guide pages and the timed splash image. An
 * installed package that has a launcher entry replaces both with a screen that opens that app.
 * Start-up prefetch is checked by replaying the queued service intents into a real UVoiceService
 * and polling the cache, and deep links are followed from the transit screen to the page they
 * name.
 */
package com.iflytek.uvoice.res;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.UVoiceApplication;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.speaker.Speaker;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's entry: splash, first-launch guide, the other-app guide, start-up prefetch, deep links. */
public class EntryLaunchTest extends AppTestBase {

	/**
	 * Robolectric's application; its preferences, package manager and started-service queue are
	 * the state each test here sets up or inspects.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Starts the splash screen as the home-screen launcher would, with ACTION_MAIN and the
	 * launcher category, so the screen sees an ordinary launch.
	 */
	private SplashActivity launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app.getPackageName(), SplashActivity.class.getName());
		return start(SplashActivity.class, launch);
	}

	private boolean firstLaunchFlag() {
		// Reads the flag with true as the default, so a fresh install with no saved value counts
		// as a first launch; the guide's start button writes false.
		return app.getSharedPreferences("splash_launch", 0).getBoolean("key_first_launch", true);
	}

	/** Runs the UVoiceService commands the app started, as the system would; returns their actions. */
	private List<String> runStartedServices() {
		List<String> actions = new ArrayList<String>();
		ServiceController<UVoiceService> service = null;
		// Drains the shadow's queue of started services in order; intents for other services are
		// skipped, so each call sees only what was started since the last call.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (!UVoiceService.class.getName().equals(i.getComponent().getClassName()))
				continue;
			// The service is created once, from the first matching intent, and every later command
			// goes to that same instance.
			if (service == null)
				service = Robolectric.buildService(UVoiceService.class, i).create();
			// Start ids count up from one as actions grows: the first command gets 1, the second
			// gets 2.
			service.withIntent(i).startCommand(0, actions.size() + 1);
			actions.add(i.getStringExtra("action"));
		}
		return actions;
	}

	@Test
	public void firstLaunchShowsGuidePagesAndStartButtonSavesFlagAndGoesHome() {
		SplashActivity splash = launch();
		// Lets posted work run, so the screen has chosen between the guide and the splash image
		// before the views are checked.
		run(100);
		ViewPager guide = (ViewPager) splash.findViewById(R.id.guide_viewpager);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.splash_imageview).getVisibility());
		assertEquals(4, guide.getAdapter().getCount());

		// Jumps without animation to the last of the four pages, where the start button is.
		guide.setCurrentItem(3, false);
		run(100);
		splash.findViewById(R.id.guide_start_btn).performClick();

		assertFalse("the flag is saved", firstLaunchFlag());
		assertTrue(splash.isFinishing());
		follow(splash, HometabActivity.class);
	}

	@Test
	public void laterLaunchShowsSplashThenHomeAfterTheDelay() {
		// Saving false before launch makes this a later launch, so the splash image shows instead
		// of the guide.
		app.getSharedPreferences("splash_launch", 0).edit().putBoolean("key_first_launch", false).commit();
		SplashActivity splash = launch();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_imageview).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.guide_viewpager).getVisibility());

		// Nothing has started after 1400 ms and home has started after 1600 ms, so the delay lies
		// between the two.
		run(1400);
		assertNull("home not yet", shadowOf(splash).peekNextStartedActivity());
		run(200);
		assertTrue(splash.isFinishing());
		follow(splash, HometabActivity.class);
	}

	@Test
	public void installedOtherAppShowsItsUpgradeGuideAndOpensIt() {
		// A package with a launcher activity counts as the other app being present; the launcher
		// filter is what lets its main activity resolve.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.iflytek.uvoice";
		shadowOf(app.getPackageManager()).installPackage(other);
		ComponentName main = new ComponentName("com.iflytek.uvoice", "com.iflytek.uvoice.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		SplashActivity splash = launch();
		run(100);
		// findViewById returns null here, so this screen's layout has no guide pager at all,
		// rather than a hidden one.
		assertNull("no guide pages", splash.findViewById(R.id.guide_viewpager));
		// With the other app present, the splash screen starts none of the app's services.
		assertTrue("no app start-up", runStartedServices().isEmpty());

		splash.findViewById(R.id.btn_open_uvoice).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(main, shadowOf(splash).getNextStartedActivity().getComponent());
	}

	@Test
	public void startUpPrefetchCachesProgramsBaseConfigAndSpeakers() {
		// Emptied first, so the cache can only fill from the requests that the start-up command
		// sends.
		CacheManager.remove("recommend_prog");
		CacheManager.remove("app_base_config");
		CacheManager.remove("virtualanchorlist");
		app.getSharedPreferences("splash_launch", 0).edit().putBoolean("key_first_launch", false).commit();
		launch();
		run(100);
		// The splash screen only queues the start-up command; runStartedServices is what runs it.
		assertTrue(runStartedServices().contains("request_atstart"));

		// Polled, because the requests finish on other threads.
		await("the prefetched data", () -> CacheManager.getRecommendProg() != null
				&& CacheManager.getAppBaseConfig() != null && CacheManager.getVirtualAnchorList() != null);
		assertEquals("节日祝福", CacheManager.getRecommendProg().progs.get(2).prog_name);
		// The upgrade link comes back rooted at the test server's own address.
		assertEquals(server.url() + "stub/app.apk", CacheManager.getAppBaseConfig().guide.upgrade_url);
		assertNotNull(UVoiceApplication.getInstance().baseConfig);
		List<String> names = new ArrayList<String>();
		for (Speaker s : CacheManager.getVirtualAnchorList().items)
			names.add(s.speakerName);
		assertEquals("[小燕, 小峰, 楠楠]", names.toString());
	}

	@Test
	public void uvoiceLinkOpensTheWorkDetail() {
		StartUpClientTransitActivity transit = start(StartUpClientTransitActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("uvoice://x/workdetail?works_id=50001")));
		assertTrue(transit.isFinishing());
		Intent next = shadowOf(transit).getNextStartedActivity();
		// The scheme is replaced by the page name, while host, path and query stay as given.
		assertEquals("workdetail://x/workdetail?works_id=50001", next.getDataString());
		// Resolving through the package manager checks that the rewritten link matches an intent
		// filter declared for the work player.
		ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
		assertEquals(WorksPlayActivity.class.getName(), target.activityInfo.name);

		WorksPlayActivity works = start(WorksPlayActivity.class, next);
		// The work title comes from the test server, so it appears only after that request
		// returns.
		await("the work from the server", () -> screen(works).contains("超市开业"));
	}

	// ---- rules and error paths

	@Test
	public void otherAppThatCannotOpenKeepsTheGuideWithATip() {
		// The package is installed without any launcher activity, so opening it fails: the install
		// tip is shown and the screen stays up.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.iflytek.uvoice";
		shadowOf(app.getPackageManager()).installPackage(other);
		SplashActivity splash = launch();
		splash.findViewById(R.id.btn_open_uvoice).performClick();
		assertFalse(splash.isFinishing());
		assertEquals("打开失败，请确认是否已经安装配音阁", ShadowToast.getTextOfLatestToast());
		// The left navigation button still closes the screen.
		splash.findViewById(R.id.left_nav).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void transitMatchesThePageIgnoringCaseAndDropsOthers() {
		StartUpClientTransitActivity transit = start(StartUpClientTransitActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("UVOICE://x/SpeakerDetail?speaker_no=1001")));
		// The upper-case scheme still matches; the page name is lower-cased for the new scheme,
		// while the path keeps its case.
		assertEquals("speakerdetail://x/SpeakerDetail?speaker_no=1001",
				shadowOf(transit).getNextStartedActivity().getDataString());

		// An unknown page, a link without a query and a link with no path each close the transit
		// screen without starting anything.
		for (String bad : new String[] { "uvoice://x/mine?a=1", "uvoice://x/workdetail", "uvoice://workdetail?x" }) {
			transit = start(StartUpClientTransitActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(bad)));
			assertTrue(bad, transit.isFinishing());
			assertNull(bad, shadowOf(transit).getNextStartedActivity());
		}
	}
}
