/*
 * Sends the app's own request classes to the base class's server and checks the parsed replies.
 * send builds a request around a callback, starts it, and returns the result task once the
 * callback has fired with OK. Each test casts that task to the response type its request parses
 * into. login also stores a successful user in DomainInitializer, which later requests read for
 * the user id. createAndPay chains three requests: adding a synthesis, generating an order for it,
 * and confirming payment in coins.
 */
package com.iflytek.uvoice.request;

import static org.junit.Assert.*;

import android.content.Context;

import com.iflytek.domain.bean.PayOrderSpeaker;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.config.DomainManager;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.NetTask;
import com.iflytek.uvoice.AppTestBase;
import com.iflytek.uvoice.model.payment.PayOrderDetail;
import com.iflytek.uvoice.model.payment.PayOrderResponse;
import com.iflytek.uvoice.request.order.PayOrderCoinsConfirmRequest;
import com.iflytek.uvoice.request.order.PayOrderGenRequest;
import com.iflytek.uvoice.request.order.RechargeOrderTotalCoinsRequest;
import com.iflytek.uvoice.request.user.UserBindRecommenderRequest;
import com.iflytek.uvoice.request.user.UserLoginRequest;
import com.iflytek.uvoice.request.user.UserRegisterRequest;
import com.iflytek.uvoice.request.user.UserSendSmsRequest;
import com.iflytek.uvoice.request.user.UserWorksQrySingleRequest;
import com.iflytek.uvoice.model.payment.RechargeCount;
import com.iflytek.uvoice.response3.BannerResponse;
import com.iflytek.uvoice.response3.HomeResponse;
import com.iflytek.uvoice.response3.TextResponse;
import com.iflytek.uvoice.user2.UserInfoResponse;
import com.iflytek.uvoice.user2.WorksDetail;
import com.iflytek.uvoice.user2.WorksStats;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.Function;

/** The app's requests, sent as the app sends them, against the server stand-in. */
public class ServerApiTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Makes the request with a callback, starts it and runs the main thread until the result is in. */
	static BaseTask send(Function<NetCallback, NetTask> make, Context context) {
		// One-element arrays let the anonymous callback set the task and code that are read after
		// the await.
		final BaseTask[] result = new BaseTask[1];
		final int[] code = new int[1];
		NetTask request = make.apply(new NetCallback() {
			@Override
			public void onTaskResult(BaseTask task, int c) {
				result[0] = task;
				code[0] = c;
			}
		});
		request.start(context);
		await(request.getApiName(), () -> result[0] != null);
		// Any code other than OK fails the test, and the result must belong to the very request
		// that was sent.
		assertEquals(NetCallback.OK, code[0]);
		assertSame(request, result[0].getRequest());
		return result[0];
	}

	private BaseTask send(Function<NetCallback, NetTask> make) {
		return send(make, context);
	}

	private UserInfoResponse login(String phone, String password) {
		UserInfoResponse user = (UserInfoResponse) send(cb -> new UserLoginRequest(cb, phone, password));
		if (user.isSuccess())
			DomainInitializer.getInstance().setUserInfo(context, user.userInfo);
		return user;
	}

	@Test
	public void tokenIsExchangedThenTheCallIsEncrypted() {
		BannerResponse banners = (BannerResponse) send(cb -> new BannersRequest(cb, 200026));
		assertTrue(banners.getMessage(), banners.isSuccess());
		assertTrue(banners.banners.size() > 0);
		assertTrue(DomainManager.getInstance().hasToken());
	}

	@Test
	public void registerWithTheSmsCodeThenLoginAndWrongPasswordIsRefused() {
		String phone = "13912345678";
		assertTrue(((ApiResponse) send(cb -> new UserSendSmsRequest(cb, phone, "1"))).isSuccess());
		// The wrong code is chosen to differ from the one the server sent: 111111 if that code is
		// 000000, otherwise 000000.
		ApiResponse wrongCode = (ApiResponse) send(cb -> new UserRegisterRequest(cb, phone, "000000".equals(server.smsCode(phone)) ? "111111" : "000000", "pass123"));
		assertFalse(wrongCode.isSuccess());
		assertTrue(((ApiResponse) send(cb -> new UserRegisterRequest(cb, phone, server.smsCode(phone), "pass123"))).isSuccess());

		UserInfoResponse refused = login(phone, "wrong12");
		assertFalse(refused.isSuccess());
		assertNotNull(refused.getMessage());
		UserInfoResponse user = login(phone, "pass123");
		assertTrue(user.isSuccess());
		assertEquals(phone, user.userInfo.phone);
	}

	@Test
	public void listIsReadOverTwoPages() {
		server.state().addWorks("200027", 25);
		HomeResponse first = (HomeResponse) send(cb -> new WorksByProgramRequest(cb, "200027", true, 0, 20, true));
		// With 25 works added, the first page of 20 is full and the second page holds what is
		// left, which is the total minus 20.
		HomeResponse second = (HomeResponse) send(cb -> new WorksByProgramRequest(cb, "200027", false, 1, 20, false));
		assertEquals(20, first.works.size());
		assertTrue(first.total > 20);
		assertEquals(first.total - 20, second.works.size());
		assertNotEquals(first.works.get(0).works_id, second.works.get(0).works_id);
	}

	private String createAndPay(boolean expectPaid) {
		SynthInfo info = new SynthInfo();
		info.speaker_no = "1001";
		info.speaker_name = "小燕";
		info.speaking_text = "欢迎光临本店，今日全场八折。";
		info.speaking_rate = "0";
		ArrayList<SynthInfo> infos = new ArrayList<SynthInfo>();
		infos.add(info);
		TextResponse added = (TextResponse) send(cb -> new WorksSynthAddRequest(cb, infos, 1, DomainInitializer.getInstance().getUserId(), null));
		assertTrue(added.getMessage(), added.isSuccess());

		PayOrderSpeaker speaker = new PayOrderSpeaker();
		speaker.speaker_id = "1001";
		speaker.content = info.speaking_text;
		ArrayList<PayOrderSpeaker> speakers = new ArrayList<PayOrderSpeaker>();
		speakers.add(speaker);
		// The text from the synthesis add reply goes into the order.
		PayOrderDetail order = (PayOrderDetail) send(cb -> new PayOrderGenRequest(cb, "开业广告", added.text, "sn", 1, speakers));
		assertTrue(order.getMessage(), order.isSuccess());
		assertNotNull(order.getDiscountSource1());

		PayOrderResponse paid = (PayOrderResponse) send(cb -> new PayOrderCoinsConfirmRequest(cb, order.order.id));
		assertEquals(paid.getMessage(), expectPaid, paid.isSuccess());
		// Only a paid order carries a works id, so a refused payment returns null.
		return expectPaid ? paid.order.works_id : null;
	}

	@Test
	public void recommendAwardPaysForAWorkThatSynthesizesToAudio() {
		login("13800000002", "123456");
		// Binding a recommender awards a duration, and the user's coin count afterwards equals
		// that duration.
		WorksStats award = (WorksStats) send(cb -> new UserBindRecommenderRequest(cb, 2, "A10001", "13800000002"));
		assertTrue(award.getMessage(), award.isSuccess());
		assertTrue(award.duration > 0);
		RechargeCount coins = (RechargeCount) send(cb -> new RechargeOrderTotalCoinsRequest(cb));
		assertEquals(award.duration, coins.count);

		String worksId = createAndPay(true);
		WorksDetail progress;
		int polls = 0;
		// The synthesis may still be running, so the works are queried up to 10 times until it
		// succeeds.
		do {
			progress = (WorksDetail) send(cb -> new UserWorksQrySingleRequest(cb, worksId));
			assertTrue(progress.isSuccess());
		} while (!progress.works.synthSuccess() && ++polls < 10);
		assertTrue(progress.works.synthSuccess());
		assertTrue(progress.works.audio_url.startsWith(server.url()));
	}

	@Test
	public void tooFewCoinsAreRefused() {
		// The same user without the recommender award cannot pay in coins, so createAndPay expects
		// the confirm to fail.
		login("13800000002", "123456");
		createAndPay(false);
	}

	@Test
	public void aTokenTheServerExpiredIsRenewedAndTheRequestRetried() {
		send(cb -> new BannersRequest(cb, 200026));
		String first = DomainManager.getInstance().token;
		// After the server expires its tokens, the next call still succeeds and a new token is
		// held.
		server.expireTokens();
		BannerResponse again = (BannerResponse) send(cb -> new BannersRequest(cb, 200026));
		assertTrue(again.getMessage(), again.isSuccess());
		assertNotEquals(first, DomainManager.getInstance().token);
	}
}
