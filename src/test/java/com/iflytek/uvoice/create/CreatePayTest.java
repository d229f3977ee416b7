/*
 * Walks the paid create flow screen by screen. create() sets the anchor and text on
 * CreateWorkActivity with CreateWorkTest's helpers and logs in through LoginActivity, then
 * confirmName accepts the EditNameDialog to reach PayOrderActivity. Outcomes are checked against
 * the server's own state through order() and server.balance(). runServices runs UVoiceService for
 * each start request the app sent, since Robolectric only records them. paidWork pays with coins
 * granted by recommendAward and waits through synthesis; the other tests cover pricing, the
 * recharge offer, failed payments, order reuse and export.
 */
package com.iflytek.uvoice.create;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.system.FolderManager;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.create.pay.PayOrderActivity;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.user.UserBindRecommenderRequest;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.ui.UpgradeGuideDialog;
import com.iflytek.uvoice.user.LoginActivity;
import com.iflytek.uvoice.user.RechargeActivity;
import com.uvoice.wenziyuyinzhuanhuanqi.R;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Creating a paid work from the create screen: login, name, order, payment, progress, export. */
public class CreatePayTest extends AppTestBase {

	/**
	 * Without recommendAward this user's coins fall short of a work: tooFewCoinsOffersRecharge
	 * sees the recharge button with no award.
	 */
	private static final String POOR = "13800000002";
	/**
	 * For this short text the pay screen asks 0.09 coins, or 0.10 yuan when paying with money.
	 */
	private static final String TEXT = "你好。今天天气很好！";
	/**
	 * Holds the last create screen so a test can return to it from the pay screen.
	 */
	private CreateWorkActivity creating;

	@Before
	public void freshCache() {
		// the cache is a process-wide singleton: each test starts without one, as a new install
		ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
	}

	/** Runs the app's service for the start requests sent to it, as the system would. */
	private static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every recorded service start; only UVoiceService intents are built, created and
		// given one start command, and the others are dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (UVoiceService.class.getName().equals(i.getComponent().getClassName()))
				Robolectric.buildService(UVoiceService.class, i).create().startCommand(0, 1);
	}

	/** Text and anchor on the create screen, then "制作": login first, then the name. */
	private CreateWorkActivity create(String phone, String text) {
		CreateWorkActivity create = CreateWorkTest.openCreate();
		create.findViewById(R.id.anchor).performClick();
		AnchorSelectActivity select = follow(create, AnchorSelectActivity.class);
		CreateWorkTest.row(select, "小燕").findViewById(R.id.select).performClick();
		CreateWorkTest.back(select, create);
		((EditText) create.findViewById(R.id.edittext)).setText(text);

		// With nobody logged in, the make button opens LoginActivity before any name is asked.
		create.findViewById(R.id.right_tv).performClick();
		LoginActivity login = follow(create, LoginActivity.class);
		((EditText) login.findViewById(R.id.caller_edit)).setText(phone);
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.loginbtn).performClick();
		await("logged in", login::isFinishing);
		// Service starts queued by the login run here, and the test then waits until
		// DomainInitializer's balance reads zero or more before going back to the create screen.
		runServices();
		await("the balance", () -> DomainInitializer.getInstance().balance >= 0);
		CreateWorkTest.back(login, create);
		return creating = create;
	}

	private PayOrderActivity confirmName(CreateWorkActivity create) {
		Dialog name = ShadowDialog.getLatestDialog();
		assertTrue(name instanceof EditNameDialog);
		name.findViewById(R.id.dlg_ok).performClick();
		// The order is placed over the network before PayOrderActivity starts, so follow would
		// fail if called before something was started.
		await("the pay order screen", () -> shadowOf(create).peekNextStartedActivity() != null);
		PayOrderActivity pay = follow(create, PayOrderActivity.class);
		run(100);
		return pay;
	}

	/** The user's newest pay order as the server keeps it. */
	private JSONObject order(String phone) {
		// These are the same token and uid parameters that as() builds; the first entry of the
		// server's pay order list is taken as the newest.
		JSONObject u = server.state().userByPhone(phone), p = new JSONObject();
		p.put("token", u.getString("token"));
		p.put("uid", u.getString("id"));
		return server.state().call("pay_order_list", p).getJSONArray("payOrders").getJSONObject(0);
	}

	/** A recommender's code bound for the phone: the server awards it 100 coins. */
	private static void recommendAward(String phone) {
		final boolean[] done = new boolean[1];
		new UserBindRecommenderRequest(new NetCallback() {
			@Override
			public void onTaskResult(BaseTask task, int code) {
				// done becomes true only for code 0 with a successful reply; any failure leaves
				// the await below to time out after 20 seconds.
				done[0] = code == 0 && ((com.iflytek.domain.request.ApiResponse) task).isSuccess();
			}
		}, 1, "A10001", phone).start(RuntimeEnvironment.getApplication());
		await("the award", () -> done[0]);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Pays the order with coins and waits for the work to be synthesized. */
	private PayOrderActivity paidWork() {
		recommendAward(POOR);
		PayOrderActivity pay = confirmName(create(POOR, TEXT));
		assertEquals("确认支付0.09声币", text(pay, R.id.pay_confirmbtn));
		pay.findViewById(R.id.pay_confirmbtn).performClick();
		// The export button exists only after payment and stays disabled at 50% and through the
		// rest of synthesis.
		await("paid", () -> pay.findViewById(R.id.outputworks) != null);
		assertFalse(pay.findViewById(R.id.outputworks).isEnabled());
		await("half synthesized", () -> "已完成50%".equals(text(pay, R.id.output_percent)));
		assertFalse(pay.findViewById(R.id.outputworks).isEnabled());
		await("synthesized", () -> pay.findViewById(R.id.outputworks).isEnabled());
		return pay;
	}

	@Test
	public void createAsksLoginThenNameThenShowsTheOrder() {
		// The text starts at 10 characters and grows by 5 while it is at most 450, so after 89
		// appends it is 455 long, which is over the 450 limit.
		StringBuilder text = new StringBuilder("开业大吉，欢迎光临！");
		while (text.length() <= 450)
			text.append("全场八折。");
		CreateWorkActivity create = create(POOR, text.toString());
		Dialog name = ShadowDialog.getLatestDialog();
		// The suggested name is the first ten characters with punctuation dropped, so the comma
		// and exclamation mark are skipped and the name reaches into the appended phrase.
		assertEquals("开业大吉欢迎光临全场", ((EditText) name.findViewById(R.id.name_edit)).getText().toString());
		PayOrderActivity pay = confirmName(create);

		JSONObject order = order(POOR);
		assertEquals("开业大吉欢迎光临全场", order.getString("order_name"));
		// over 450 characters the work is of length level 2
		assertEquals("2", order.getString("works_type"));
		assertEquals("订单号：" + order.getString("order_no"), text(pay, R.id.orderid));
		// A level 2 work is priced at 0.50 yuan.
		assertEquals("0.50元", text(pay, R.id.price));
		String shown = screen(pay);
		assertTrue(shown, shown.contains("声币支付") && shown.contains("支付宝支付") && shown.contains("小燕"));
	}

	@Test
	public void payWithCoinsThenProgressUpToExport() {
		PayOrderActivity pay = paidWork();
		assertEquals("100%", text(pay, R.id.output_percent));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.paysuccess_tips).getVisibility());
		assertEquals("1", order(POOR).getString("order_status"));
		// The award of 100 minus the 0.09 coins paid, which the server counts as 9, leaves 91.
		assertEquals(91, server.balance(POOR));

		// creating on: the screen is emptied for the next work
		pay.findViewById(R.id.create_continue).performClick();
		CreateWorkTest.back(pay, creating);
		assertEquals("", text(creating, R.id.edittext));
	}

	@Test
	public void tooFewCoinsOffersRecharge() {
		PayOrderActivity pay = confirmName(create(POOR, TEXT));
		ListView platforms = (ListView) pay.findViewById(R.id.payplatform_list);
		// Row 0 of the platform list is the coin row; with coins short its recharge button shows
		// and the button asks 0.10 yuan.
		View coins = platforms.getChildAt(0);
		assertEquals(View.VISIBLE, coins.findViewById(R.id.rechargebtn).getVisibility());
		assertEquals("确认支付0.10元", text(pay, R.id.pay_confirmbtn));
		// the coin row cannot be chosen
		platforms.performItemClick(coins, 0, 0);
		assertEquals("确认支付0.10元", text(pay, R.id.pay_confirmbtn));

		coins.findViewById(R.id.rechargebtn).performClick();
		RechargeActivity recharge = follow(pay, RechargeActivity.class);
		// The recharge screen is told it was opened to pay for a purchase.
		assertTrue(recharge.getIntent().getBooleanExtra("forconsumption", false));
	}

	@Test
	public void alipayWithTheStandInLeavesTheOrderUnpaid() {
		PayOrderActivity pay = confirmName(create(POOR, TEXT));
		// Without enough coins the button pays in yuan; the payment reports failure, so no export
		// button appears and the order stays at status 0.
		pay.findViewById(R.id.pay_confirmbtn).performClick();
		await("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(pay.findViewById(R.id.outputworks));
		assertEquals("0", order(POOR).getString("order_status"));
	}

	@Test
	public void weixinAsksForTheFullVersionAndTheOrderStaysUnpaid() {
		// the configuration the app loads at its start turns the WeChat entry on
		UVoiceService.requestAtStart(RuntimeEnvironment.getApplication());
		runServices();
		// This config must be loaded before the pay screen opens, or its list has no WeChat row.
		await("the configuration", () -> CacheManager.getAppBaseConfig() != null);
		PayOrderActivity pay = confirmName(create(POOR, TEXT));
		assertTrue(screen(pay).contains("微信支付"));
		pay.findViewById(R.id.pay_confirmbtn).performClick();
		// Confirming shows an UpgradeGuideDialog with the WeChat pay message instead of paying;
		// run(500) shows that no payment follows.
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof UpgradeGuideDialog);
		assertEquals(pay.getString(R.string.matrix_guide_wxpay), ((TextView) guide.findViewById(R.id.guide_message)).getText().toString());
		run(500);
		assertNull(pay.findViewById(R.id.outputworks));
		assertEquals("0", order(POOR).getString("order_status"));
	}

	@Test
	public void leavingThePaymentKeepsTheOrderForTheSameText() {
		CreateWorkActivity create = create(POOR, TEXT);
		PayOrderActivity pay = confirmName(create);
		String orderNo = order(POOR).getString("order_no");
		pay.findViewById(R.id.ui_title_back).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否取消支付订单?", ((TextView) ask.findViewById(R.id.ui_confirm_message)).getText().toString());
		ask.findViewById(R.id.ui_confirm_cancel).performClick();
		CreateWorkTest.back(pay, create);

		// unchanged: straight back to the same order, no name asked
		create.findViewById(R.id.right_tv).performClick();
		// The same cancel dialog is still the latest, so no name dialog opened and the unchanged
		// text went straight to its existing order.
		assertSame(ask, ShadowDialog.getLatestDialog());
		pay = follow(create, PayOrderActivity.class);
		run(100);
		assertEquals("订单号：" + orderNo, text(pay, R.id.orderid));
		assertEquals(orderNo, order(POOR).getString("order_no"));

		// changed text, logged in: the name is asked for a new work and order
		pay.findViewById(R.id.ui_title_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_confirm_cancel).performClick();
		CreateWorkTest.back(pay, create);
		((EditText) create.findViewById(R.id.edittext)).setText("明天见！");
		create.findViewById(R.id.right_tv).performClick();
		pay = confirmName(create);
		assertNotEquals(orderNo, order(POOR).getString("order_no"));
		assertEquals("订单号：" + order(POOR).getString("order_no"), text(pay, R.id.orderid));
	}

	@Test
	public void backOnAPaymentScreenWithoutAnOrderCloses() {
		// An empty intent carries no order, so back finishes at once, with no cancel question.
		PayOrderActivity pay = start(PayOrderActivity.class, new Intent());
		pay.findViewById(R.id.ui_title_back).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void exportAFinishedWorkAsFileAndAsLink() {
		PayOrderActivity pay = paidWork();
		pay.findViewById(R.id.outputworks).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.output_file).performClick();
		final Intent[] chooser = new Intent[1];
		// The lambda stores each read, because getNextStartedActivity removes the intent it
		// returns.
		await("the share chooser", () -> (chooser[0] = shadowOf(pay).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Uri file = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		File exported = new File(file.getPath());
		// The export folder path ends in a slash, hence the one added to the parent path.
		assertEquals(FolderManager.getInstance().getExportFolder(), exported.getParent() + "/");
		// The exported file's size equals the bytes the server holds for this work's audio.
		assertEquals(server.state().worksAudio(order(POOR).getString("works_id")).length, exported.length());

		// as a link: WeChat takes the work's address
		PackageInfo weixin = new PackageInfo();
		// Registering a package under this name lets the output_wx choice send the link to it.
		weixin.packageName = "com.tencent.mm";
		shadowOf(pay.getPackageManager()).installPackage(weixin);
		pay.findViewById(R.id.outputworks).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.output_link).performClick();
		Dialog platforms = ShadowDialog.getLatestDialog();
		platforms.findViewById(R.id.output_wx).performClick();
		run(100);
		Intent sent = shadowOf(pay).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		// The shared text ends in the server path of the work's audio, built from its works_id.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/stub/works/" + order(POOR).getString("works_id") + ".wav"));
		assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
		// The platform dialog closes once the link has been sent.
		assertFalse(platforms.isShowing());
	}
}
