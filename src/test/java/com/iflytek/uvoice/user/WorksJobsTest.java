/*
 * Robolectric tests of the user's works list, driven as a user would drive it. seedWorks creates
 * works through the test server's call API, and openMyWorks logs in and clicks through the home
 * tab to MyWorksActivity. Each test then clicks views and waits until the adapter count, a row, a
 * toast or a started activity shows the expected state. The server and CacheManager are shared by
 * the test app and the tests, so assertions check both.
 */
package com.iflytek.uvoice.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.domain.bean.UserWorks;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.res.WorksPlayActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** My works from the Mine tab: the paged list, synthesis progress, play, export, delete, share. */
public class WorksJobsTest extends AppTestBase {

	private static final String PHONE = "13800000002";
	private final Application app = RuntimeEnvironment.getApplication();

	/** As on a fresh install (the cache outlives the app object between tests). */
	@Before
	public void nothingCached() {
		// getMyWorksResult("10002") in the tests reads the first key, so without this removal a
		// list cached by an earlier test could be shown and asserted on instead of the server's.
		for (String key : new String[] { "myworks_result_10002", "sharingconfig_2" })
			CacheManager.remove(key);
	}

	/** Logged in; home, the Mine tab, then 我的作品. */
	private MyWorksActivity openMyWorks() {
		logIn(PHONE);
		HometabActivity home = start(HometabActivity.class, new Intent(app, HometabActivity.class));
		home.findViewById(R.id.tab_4_tx).performClick();
		home.findViewById(R.id.mine_works).performClick();
		return follow(home, MyWorksActivity.class);
	}

	/** n works made and paid with coins on the server, oldest first; done unless synthesizing. */
	private List<String> seedWorks(int n, boolean synthesizing) {
		// The balance is set before any order so each coin confirmation below can be paid.
		server.setBalance(PHONE, 1000);
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i <= n; i++) {
			// Each work needs three calls in this order: synth add gives the temporary work id,
			// pay_order_gen turns it into an order, and the coin confirm pays that order.
			String id = server.state().call("works_synth_add", as(PHONE, "works_type", "1", "synth_infos", JSON.parseArray(
					"[{\"speaker_no\":\"1001\",\"speaker_name\":\"小燕\",\"speaking_text\":\"欢迎光临" + i + "\"}]")))
					.getString("temp_works_id");
			String order = server.state().call("pay_order_gen", as(PHONE, "works_id", id, "order_name", "作品" + i))
					.getJSONObject("payOrder").getString("id");
			server.state().call("pay_order_coins_confirm", as(PHONE, "pay_order_id", order));
			ids.add(id);
		}
		// The step is the percent that each single-work query adds: with step 34 the progress test
		// sees 34%, 68%, then done. At 100, one query finishes a work, and an empty loop leaves
		// every work unfinished.
		server.setSynthStep(100);
		for (String id : synthesizing ? new ArrayList<String>() : ids)
			server.state().call("user_works_qry_single", as(PHONE, "works_id", id));
		return ids;
	}

	private int serverWorksCount() {
		// Counts the server's list directly, so deletions can be checked apart from what the UI
		// shows.
		return server.state().call("user_works_qry_list", as(PHONE)).getIntValue("total_count");
	}

	private static RecyclerView list(Activity a) {
		return (RecyclerView) a.findViewById(R.id.recyclerview);
	}

	private static View row(RecyclerView list, int position) {
		// A view holder exists only after the RecyclerView has laid out that position, so reading
		// it at once could return null.
		await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private MyWorksActivity myWorksWith(int count) {
		MyWorksActivity works = openMyWorks();
		// The adapter is null until the first page loads, so both conditions are checked.
		await(count + " works", () -> list(works).getAdapter() != null && list(works).getAdapter().getItemCount() == count);
		return works;
	}

	@Test
	public void myWorksListPages() {
		// With 21 works and a first page of 20, the list is newest first: row 0 is 作品21 and 作品1
		// only arrives with the second page.
		seedWorks(21, false);
		MyWorksActivity works = myWorksWith(20);
		View first = row(list(works), 0);
		assertEquals("作品21", text(first, R.id.name));
		assertEquals("导出", text(first, R.id.outputbtn));
		assertEquals(Color.WHITE, ((TextView) first.findViewById(R.id.outputbtn)).getCurrentTextColor());
		String size = text(first, R.id.anchor_size); // a short work: some KB
		// The size part allows one to three digits followed by K, with no leading zero.
		assertTrue(size, size.matches("配音主播：小燕 \\| [1-9][0-9]{0,2}K"));

		// Scrolling far past the end reaches the last row, which triggers the next page load. The
		// later scrollToPosition makes row 20 bind so it can be read.
		list(works).scrollBy(0, 100000);
		await("the next page", () -> list(works).getAdapter().getItemCount() == 21);
		list(works).scrollToPosition(20);
		assertEquals("作品1", text(row(list(works), 20), R.id.name));
	}

	@Test
	public void workInSynthesisShowsPercentRisingToDone() {
		seedWorks(1, true);
		server.setSynthStep(34);
		MyWorksActivity works = myWorksWith(1);
		Set<String> seen = new LinkedHashSet<String>();
		// The LinkedHashSet keeps each distinct label once, in the order it was first seen,
		// however many times the row is polled.
		await("synthesized", () -> {
			seen.add(text(row(list(works), 0), R.id.outputbtn));
			return seen.contains("导出");
		});
		// Whether the 0% label is ever seen depends on timing, so it is dropped before the exact
		// comparison.
		seen.remove("已合成0%，待导出");
		assertEquals("[已合成34%，待导出, 已合成68%，待导出, 导出]", seen.toString());
		// Once the row reads done, the cached list must also hold the finished work and its audio
		// URL.
		UserWorks cached = CacheManager.getMyWorksResult("10002").works.get(0);
		assertTrue(cached.synthSuccess());
		assertTrue(cached.audio_url.endsWith(".wav"));
	}

	@Test
	public void playOpensTheWorksPlayer() {
		String id = seedWorks(1, false).get(0);
		MyWorksActivity works = myWorksWith(1);
		row(list(works), 0).performClick();
		WorksPlayActivity player = follow(works, WorksPlayActivity.class);
		assertEquals(id, ((UserWorks) player.getIntent().getSerializableExtra("works")).id);
		assertEquals("作品1", ((TextView) player.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void exportSavesTheAudioFile() {
		seedWorks(1, false);
		MyWorksActivity works = myWorksWith(1);
		row(list(works), 0).findViewById(R.id.outputbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.output_file).performClick();
		// Export does not finish in the dialog: it ends with a chooser intent whose inner send
		// intent carries the file as EXTRA_STREAM.
		await("the file handed on", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(file.getPath(), new File(file.getPath()).length() > 44);
		assertTrue(file.getPath(), file.getLastPathSegment().startsWith("作品1"));
	}

	@Test
	public void selectAndDeleteWorks() {
		seedWorks(3, false);
		MyWorksActivity works = myWorksWith(3);
		TextView right = (TextView) works.findViewById(R.id.ui_title_right);
		assertEquals("编辑", right.getText().toString());
		right.performClick();
		assertEquals("删除", right.getText().toString());
		run(100);
		// In edit mode, row 0 (作品3) is picked by a row click and row 2 (作品1) by its delete view.
		// Only 作品2 should survive, on screen, on the server and in the cache.
		row(list(works), 0).performClick();
		row(list(works), 2).findViewById(R.id.delete).performClick();
		right.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.ui_confirm_title)).getText().toString());
		confirm.findViewById(R.id.ui_confirm_ok).performClick();
		await("deleted", () -> list(works).getAdapter().getItemCount() == 1);
		assertEquals("作品2", text(row(list(works), 0), R.id.name));
		assertEquals(1, serverWorksCount());
		assertEquals(1, CacheManager.getMyWorksResult("10002").works.size());
	}

	@Test
	public void shareAWork() {
		String id = seedWorks(1, false).get(0);
		// ShareHelper sends only to installed apps, so a package named com.tencent.mm is installed
		// first. Otherwise the WeChat share would be reported as failed.
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weixin);
		MyWorksActivity works = myWorksWith(1);
		row(list(works), 0).performClick();
		WorksPlayActivity player = follow(works, WorksPlayActivity.class);
		player.findViewById(R.id.ui_title_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) share.findViewById(R.id.gridview);
		List<String> platforms = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			platforms.add(text(grid.getAdapter().getView(i, null, grid), R.id.name));
		assertEquals("[新浪微博, 微信好友, 朋友圈, QQ好友, QQ空间]", platforms.toString());

		run(500);
		// Grid position 1 is the second entry, 微信好友. ShareHelper joins title, text and link with
		// newlines, which gives the expected EXTRA_TEXT.
		grid.performItemClick(grid, 1, 0);
		await("shared", () -> "分享成功".equals(toast()));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("我的配音作品\n快来听听我做的配音\n" + server.url() + "stub/page/share2?content_type=2&id=" + id,
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	// ---- the mistakes the code checks for

	@Test
	public void aWorkInSynthesisNeitherPlaysNorExports() {
		seedWorks(1, true);
		// Step 1 keeps the work far from 100% for the whole test.
		server.setSynthStep(1);
		MyWorksActivity works = myWorksWith(1);
		View row = row(list(works), 0);
		row.performClick();
		assertEquals("作品正在合成中，请稍候", toast());
		assertNull(shadowOf(works).getNextStartedActivity());
		// View.performClick returns false when no click listener is set, so the export button of
		// an unfinished work has none.
		assertFalse(row.findViewById(R.id.outputbtn).performClick());
	}

	@Test
	public void deleteNeedsASelectionAndBackLeavesSelectMode() {
		seedWorks(1, false);
		MyWorksActivity works = myWorksWith(1);
		TextView right = (TextView) works.findViewById(R.id.ui_title_right);
		// The first click enters edit mode and the second asks to delete with nothing selected.
		// Confirming must only toast, and the server must keep its work.
		right.performClick();
		right.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_confirm_ok).performClick();
		assertEquals("请选择要删除的作品", toast());
		assertEquals(1, serverWorksCount());

		// Back in edit mode must leave edit mode and restore the button label, not close the
		// activity.
		works.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("编辑", right.getText().toString());
		assertFalse(works.isFinishing());
	}
}
