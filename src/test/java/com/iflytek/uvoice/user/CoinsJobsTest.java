/*
 * Drives the coin screens from the Mine tab against the test server, which counts money in
 * hundredths of a coin: 600 on the server shows as 6 coins. When a test needs data in place, it
 * makes orders, payments, registrations and recommender bindings straight through
 * server.state().call, then opens the screens to show them. The pay SDK's outcome is set per test,
 * and a paid order only counts once the server has been notified. Balance refreshes go through
 * UVoiceService, whose queued intents runBalanceRequests replays, and lists are read by polling
 * the RecyclerView until the expected rows are laid out.
 */
package com.iflytek.uvoice.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.pay.sdk.PayExecutor;
import com.iflytek.pay.sdk.PayOutcome;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.service.UVoiceService;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Coins from the Mine tab: recharge, recharge and consumption records, recommending friends, binding a code. */
public class CoinsJobsTest extends AppTestBase {

	/**
	 * The user with id 10002 on the test server; several cache keys below carry that id.
	 */
	private static final String PHONE = "13800000002";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Created on first use and then reused, so one service instance handles every balance refresh
	 * within a test.
	 */
	private ServiceController<UVoiceService> service;

	/** As on a fresh install (the cache outlives the app object between tests). */
	@Before
	public void nothingCached() {
		// Clears the per-user caches for ids 10002 and 10001, plus the banner and sharing caches,
		// so each test starts by reading from the server.
		for (String key : new String[] { "recharge_record_list_10002", "consumption_orders_10002", "recharge_recommendlist_10002", "recharge_recommendlist_10001", "banners_200026", "sharingconfig_5" })
			CacheManager.remove(key);
	}

	/** Logged in as phone; home, the Mine tab, then its row. */
	private <T extends Activity> T fromMine(String phone, int row, Class<T> screen) {
		// Logs in before home starts, so the Mine tab opens in the logged-in state.
		logIn(phone);
		HometabActivity home = start(HometabActivity.class, new Intent(app, HometabActivity.class));
		home.findViewById(R.id.tab_4_tx).performClick();
		home.findViewById(row).performClick();
		return follow(home, screen);
	}

	/** The system runs the balance requests sent to UVoiceService (the others are not needed here). */
	private void runBalanceRequests() {
		if (service == null)
			service = Robolectric.buildService(UVoiceService.class).create();
		// Drains every queued intent; only the user-info requests, which bring the balance, are
		// run, and the rest are discarded.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if ("requestuserextinfo".equals(i.getStringExtra("action")))
				service.get().onStartCommand(i, 0, 1);
	}

	private List<JSONObject> serverRecharges() {
		// The server returns this user's recharge orders as a JSON string under rechargeOrders,
		// which is parsed into objects.
		return JSON.parseArray(server.state().call("recharge_order_list", as(PHONE)).getString("rechargeOrders"), JSONObject.class);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** n new users registered on the server, each giving recommendCode as recommender. */
	private void recommended(String recommendCode, int from, int n) {
		// Each phone is 1390000 plus the index padded to four digits, so i = 21 gives 13900000021;
		// each one is sent an SMS code, registered with it and bound to recommendCode.
		for (int i = from; i < from + n; i++) {
			String phone = String.format("1390000%04d", i);
			JSONObject p = new JSONObject();
			p.put("phone", phone);
			p.put("type", "1");
			server.state().call("user_send_sms", p);
			// The same JSONObject is reused, so each later call also carries the fields that
			// earlier calls added.
			p.put("pass_word", "123456");
			p.put("validate_code", server.smsCode(phone));
			server.state().call("user_register", p);
			p.put("phone_no", phone);
			p.put("recommender_code", recommendCode);
			server.state().call("user_bind_recommender", p);
		}
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void drag(View v, float fromY, float toY) {
		// One down event, ten moves 16 ms apart in even steps, then up at 200 ms, all at x = 100;
		// from 200 to 900 each move goes 70 px further.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** The templates and the balance the server holds (none) shown. */
	private RechargeActivity rechargeScreen() {
		RechargeActivity recharge = fromMine(PHONE, R.id.mine_recharge, RechargeActivity.class);
		GridView grid = (GridView) recharge.findViewById(R.id.gridview);
		// The three recharge templates load from the server; the count must reach three before the
		// balance is awaited.
		await("templates", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// The screen's balance request only lands once it is replayed here; the user holds no
		// coins, so the balance reads 0.
		runBalanceRequests();
		await("balance", () -> "0声币".equals(text(recharge, R.id.shengbi)));
		return recharge;
	}

	private static void pick(RechargeActivity recharge, int template, int platform) {
		GridView grid = (GridView) recharge.findViewById(R.id.gridview);
		// Both position and id are the template index, and the adapter's own view for that index
		// is passed as the clicked view.
		grid.performItemClick(grid.getAdapter().getView(template, null, grid), template, template);
		recharge.findViewById(R.id.rechargebtn).performClick();
		// The recharge button opens a dialog for choosing a payment platform; the chosen one is
		// ticked and then confirmed.
		Dialog platforms = ShadowDialog.getLatestDialog();
		platforms.findViewById(platform).performClick();
		platforms.findViewById(R.id.confirmbtn).performClick();
	}

	private static List<String> rows(Activity a, int count, int... ids) {
		RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
		// Waits for exactly count items and for the last one to be bound, so every row read below
		// exists.
		await(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
				&& list.findViewHolderForAdapterPosition(count - 1) != null);
		List<String> out = new ArrayList<String>();
		// Reads row by row, then id by id: two rows of three ids give six strings in that order.
		for (int i = 0; i < count; i++)
			for (int id : ids)
				out.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
		return out;
	}

	@Test
	public void rechargeUnpaidKeepsTheBalance() {
		RechargeActivity recharge = rechargeScreen();
		GridView grid = (GridView) recharge.findViewById(R.id.gridview);
		// Template 1 offers 6 coins for 5 yuan.
		assertEquals("6声币", text(grid.getAdapter().getView(1, null, grid), R.id.coins));
		assertEquals("5元", text(grid.getAdapter().getView(1, null, grid), R.id.price));

		pick(recharge, 1, R.id.alipay);
		// No outcome was set for the pay SDK, so the payment fails and the screen toasts the
		// failure.
		await("alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting means the second await sees only the answer for the second payment.
		ShadowToast.reset();
		pick(recharge, 0, R.id.wxpay);
		await("wechat answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		List<String> made = new ArrayList<String>();
		for (JSONObject o : serverRecharges())
			made.add(o.get("recharge_template_id") + " by " + o.get("pay_type") + " paid " + o.get("recharge_status"));
		// Both orders were still made on the server, listed newest first: template 0 is 601 with
		// pay type 2 from the wxpay option, template 1 is 602 with type 1 from alipay, and both
		// have status 0.
		assertEquals("[601 by 2 paid 0, 602 by 1 paid 0]", made.toString());
		// Time is run forward and the balance refresh replayed, showing that the failed payments
		// never raised the balance.
		run(1500);
		runBalanceRequests();
		run(500);
		assertEquals("0声币", text(recharge, R.id.shengbi));
		assertEquals(0, server.balance(PHONE));
	}

	@Test
	public void rechargePaidRaisesTheBalance() {
		RechargeActivity recharge = rechargeScreen();
		// The next payment reports success, yet the balance holds at 0 through 3000 ms until the
		// server marks the order paid.
		PayExecutor.setNextOutcome(PayOutcome.Status.SUCCESS);
		pick(recharge, 1, R.id.alipay);
		await("order made", () -> serverRecharges().size() == 1);
		run(3000);
		assertEquals("0声币", text(recharge, R.id.shengbi));

		// Marks the only order paid; the screen then shows 6 coins, which the server holds as 600.
		assertTrue(server.notifyPaid("recharge", serverRecharges().get(0).getString("recharge_no"), "1"));
		await("paid", () -> "6声币".equals(text(recharge, R.id.shengbi)));
		run(1500);
		runBalanceRequests();
		run(500);
		assertEquals("6声币", text(recharge, R.id.shengbi));
		assertEquals(600, server.balance(PHONE));
	}

	@Test
	public void rechargeRecordsListWhatTheServerHolds() {
		// Two orders: 601 is paid with type 1 and 602 is left unpaid; the records list newest
		// first, so 602 (5 yuan for 6 coins) shows as failed and 601 (1 yuan for 1 coin) as paid.
		String paid = server.state().call("recharge_order_gen", as(PHONE, "recharge_template_id", "601", "sn", "s", "pay_type", "1"))
				.getJSONObject("rechargeOrder").getString("recharge_no");
		String unpaid = server.state().call("recharge_order_gen", as(PHONE, "recharge_template_id", "602", "sn", "s", "pay_type", "2"))
				.getJSONObject("rechargeOrder").getString("recharge_no");
		server.notifyPaid("recharge", paid, "1");
		RechargeRecordActivity records = fromMine(PHONE, R.id.mine_recharge_record, RechargeRecordActivity.class);
		assertEquals("[充值失败, 5元 充值6声币, 流水号：" + unpaid + ", 充值成功, 1元 充值1声币, 流水号：" + paid + "]",
				rows(records, 2, R.id.status, R.id.desc, R.id.rechargeid).toString());
	}

	@Test
	public void consumptionRecordsListWhatTheServerHolds() {
		// 100 on the server is one coin, enough to pay for the order below.
		server.setBalance(PHONE, 100);
		String works = server.state().call("works_synth_add", as(PHONE, "works_type", "1", "synth_infos", JSON.parseArray(
				"[{\"speaker_no\":\"1001\",\"speaking_text\":\"本店今日开业\"}]"))).getString("temp_works_id");
		// A synthesized work, an order for it and a coin payment are made on the server, so the
		// consumption list has exactly one row.
		JSONObject order = server.state().call("pay_order_gen", as(PHONE, "works_id", works, "order_name", "开业广告"))
				.getJSONObject("payOrder");
		server.state().call("pay_order_coins_confirm", as(PHONE, "pay_order_id", order.getString("id")));
		ConsumptionRecordActivity records = fromMine(PHONE, R.id.mine_consumption_record, ConsumptionRecordActivity.class);
		assertEquals("[开业广告, 订单号：" + order.getString("order_no") + ", 0.10声币]",
				rows(records, 1, R.id.name, R.id.orderid, R.id.price).toString());
	}

	@Test
	public void recommendFriendsShowsCodeQrAndCopiesTheShareText() {
		RecommendFdsActivity fds = fromMine(PHONE, R.id.mine_recommend_fds, RecommendFdsActivity.class);
		// The code is A followed by the user id.
		await("code", () -> "A10002".equals(text(fds, R.id.code)));
		await("banner", () -> "输入文字，马上听到声音".equals(text(fds, R.id.banner_text)));
		// The QR image is checked through the drawee controller's string form, which includes the
		// image URL.
		assertTrue(String.valueOf(((SimpleDraweeView) fds.findViewById(R.id.qrcode)).getController())
				.contains("stub/img/qr_A10002.png"));
		assertEquals("已成功推荐0人，累计获得0声币奖励", text(fds, R.id.recommend_count));

		// Tapping the code copies the share text to the clipboard and also starts a share chooser
		// carrying the same text.
		fds.findViewById(R.id.code).performClick();
		await("copied", () -> "分享内容已复制".equals(ShadowToast.getTextOfLatestToast()));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("注册填写我的推荐码A10002，双方得声币", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("注册填写我的推荐码A10002，双方得声币",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rewardListRefreshesAndLoadsMore() {
		// 21 users are recommended; at 2 coins each, the reward screen shows 42.
		recommended("A10002", 1, 21);
		RecommendFdsActivity fds = fromMine(PHONE, R.id.mine_recommend_fds, RecommendFdsActivity.class);
		await("count", () -> text(fds, R.id.recommend_count).contains("21人"));
		fds.findViewById(R.id.recommend_count_layout).performClick();
		RecommendRewardActivity reward = follow(fds, RecommendRewardActivity.class);
		RecyclerView list = (RecyclerView) reward.findViewById(R.id.recyclerview);
		await("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
		assertEquals("42声币", text(reward, R.id.shengbi_count));
		assertEquals("21人", text(reward, R.id.user_count));
		await("a row", () -> list.findViewHolderForAdapterPosition(1) != null);
		View first = list.findViewHolderForAdapterPosition(1).itemView;
		// Phones are masked to the first three and last four digits; position 1 holds the 21st
		// user, 13900000021.
		assertEquals("139****0021", ((TextView) first.findViewById(R.id.caller)).getText().toString());
		assertEquals("+2声币", ((TextView) first.findViewById(R.id.shengbi)).getText().toString());

		recommended("A10002", 22, 1);
		// The pull gesture only works while the list sits at its top.
		await("the header back", () -> list.getTop() == 0);
		// Dragging the header 700 px down triggers a refresh; the header count becomes 22 while
		// the list stays at 21 rows.
		drag(reward.findViewById(R.id.rotate_header_web_view_frame), 200, 900);
		await("refreshed", () -> "22人".equals(text(reward, R.id.user_count)));
		assertEquals(21, list.getAdapter().getItemCount());

		// Scrolling to the last row loads the next page, which takes the list to 23 items.
		list.smoothScrollToPosition(20);
		await("next page", () -> list.getAdapter().getItemCount() == 23);

		reward.findViewById(R.id.ui_title_back).performClick();
		// Handing back the reward screen's result updates the friends screen to 22 users and 44
		// coins.
		shadowOf(fds).receiveResult(reward.getIntent(), shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
		assertEquals("已成功推荐22人，累计获得44声币奖励", text(fds, R.id.recommend_count));
	}

	@Test
	public void rewardsSeenOnceShowAgainOffline() {
		recommended("A10002", 1, 2);
		RecommendFdsActivity fds = fromMine(PHONE, R.id.mine_recommend_fds, RecommendFdsActivity.class);
		await("count", () -> text(fds, R.id.recommend_count).contains("2人"));
		// A third user is added after the friends screen loaded, so only the reward screen's own
		// request sees three.
		recommended("A10002", 3, 1);
		fds.findViewById(R.id.recommend_count_layout).performClick();
		RecommendRewardActivity reward = follow(fds, RecommendRewardActivity.class);
		await("rewards", () -> "3人".equals(text(reward, R.id.user_count)));
		reward.findViewById(R.id.ui_title_back).performClick();

		// With the server stopped, the reward screen can only show what it saved on the first
		// visit.
		server.stop();
		fds.findViewById(R.id.recommend_count_layout).performClick();
		RecommendRewardActivity again = follow(fds, RecommendRewardActivity.class);
		RecyclerView list = (RecyclerView) again.findViewById(R.id.recyclerview);
		await("the rewards kept", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
		assertEquals("139****0003", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.caller));
		assertEquals("3人", text(again, R.id.user_count));
	}

	@Test
	public void bindARecommenderCodeAndSeeTheAward() {
		RecommendCodeActivity bind = fromMine(PHONE, R.id.mine_recommend_code, RecommendCodeActivity.class);
		((EditText) bind.findViewById(R.id.code_edit)).setText(" a10001 ");
		bind.findViewById(R.id.confirm).performClick();
		await("bound", () -> bind.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE);
		assertEquals("推荐码填写成功，获得1声币奖励", text(bind, R.id.success_tips));
		assertEquals(View.GONE, bind.findViewById(R.id.input_layout).getVisibility());
		// The user who binds gets one coin, which is 100 on the server.
		assertEquals(100, server.balance(PHONE));
		assertEquals(700, server.balance("13800000001"));

		// The recommend button opens the friends screen and closes this one.
		bind.findViewById(R.id.recommend).performClick();
		follow(bind, RecommendFdsActivity.class);
		assertTrue(bind.isFinishing());
	}

	// ---- the mistakes the code checks for

	@Test
	public void rechargeNeedsATemplate() {
		RechargeActivity recharge = rechargeScreen();
		// With no template picked, the screen refuses before any order is made.
		recharge.findViewById(R.id.rechargebtn).performClick();
		assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
		assertTrue(serverRecharges().isEmpty());
	}

	@Test
	public void loggedOutRechargeAsksToLogInFirst() {
		// Started without logging in, so the balance reads as not logged in and the button starts
		// login instead of a payment.
		RechargeActivity recharge = start(RechargeActivity.class, new Intent(app, RechargeActivity.class));
		assertEquals("未登录", text(recharge, R.id.shengbi));
		recharge.findViewById(R.id.rechargebtn).performClick();
		Intent next = shadowOf(recharge).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void bindRefusesNoCodeAndOwnCode() {
		RecommendCodeActivity bind = fromMine(PHONE, R.id.mine_recommend_code, RecommendCodeActivity.class);
		// The screen refuses an empty code at once; the user's own code is refused by the server,
		// so that toast is awaited.
		bind.findViewById(R.id.confirm).performClick();
		assertEquals("请输入推荐码", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.code_edit)).setText("A10002");
		bind.findViewById(R.id.confirm).performClick();
		await("refused", () -> "不能填写自己的推荐码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, bind.findViewById(R.id.input_layout).getVisibility());
		// The refused binding added no coins.
		assertEquals(0, server.balance(PHONE));
	}

	@Test
	public void aUserWithARecommenderSeesItBound() {
		// Binds 13800000001 to A10002 on the server before the screen opens, so the screen finds a
		// recommender already set and hides the input.
		JSONObject p = new JSONObject();
		p.put("phone_no", "13800000001");
		p.put("recommender_code", "A10002");
		server.state().call("user_bind_recommender", p);
		RecommendCodeActivity bind = fromMine("13800000001", R.id.mine_recommend_code, RecommendCodeActivity.class);
		assertEquals(View.GONE, bind.findViewById(R.id.input_layout).getVisibility());
		assertEquals("您已填写过推荐码", text(bind, R.id.success_tips));
	}
}
