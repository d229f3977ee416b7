/*
 * Walks the account screens reached from the Mine tab: it types into fields, clicks buttons and
 * follows each screen that gets started, while the test server's state shows what was sent. Server
 * answers arrive asynchronously, so those results are awaited by polling the toasts or the
 * finishing state. Checks that a screen makes on its own are asserted right after the click.
 * Screens opened for a result are completed with returnTo, which hands the finished screen's code
 * and data to its caller. The tests after the divider cover input that a screen refuses, either
 * before asking the server or after the server's answer.
 */
package com.iflytek.uvoice.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.user.settings.FeedbackActivity;
import com.iflytek.uvoice.AppTestBase;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The account jobs of the Mine tab: log in, agreement, register, reset, profile, password, feedback. */
public class AccountJobsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so that a test can pause and resume home after a change; only fromMine sets it.
	 */
	private ActivityController<HometabActivity> home;

	/** As on a fresh install (the cache outlives the app object between tests). */
	@Before
	public void nothingCached() {
		// Removes the cached base config, so a value saved by an earlier test cannot change what
		// these screens show.
		CacheManager.remove("app_base_config");
	}

	/** Home, the Mine tab, then its row: the screen that row opens. */
	private <T extends Activity> T fromMine(int row, Class<T> screen) {
		// setup takes home through create, start and resume, so its tabs exist and answer clicks.
		home = Robolectric.buildActivity(HometabActivity.class, new Intent(app, HometabActivity.class)).setup();
		// This tab control opens Mine; the short run lets the tab switch finish before the row
		// inside it is clicked.
		home.get().findViewById(R.id.tab_4_tx).performClick();
		run(50);
		home.get().findViewById(row).performClick();
		return follow(home.get(), screen);
	}

	/** The system hands the finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity done) {
		// The intent of done identifies the request, so caller must have started done for a result
		// with that intent; the code and data are read from done as it finished.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void awaitToast(String text) {
		// Polls until the latest toast matches exactly; an earlier toast with other text does not
		// count.
		await("toast " + text, () -> text.equals(toast()));
	}

	@Test
	public void logInFromMineTab() {
		LoginActivity login = fromMine(R.id.mine_login, LoginActivity.class);
		type(login, R.id.caller_edit, "13800000002");
		type(login, R.id.password_edit, "wrong12");
		login.findViewById(R.id.loginbtn).performClick();
		// A wrong password gets the server's error toast and leaves the screen open.
		awaitToast("手机号或密码错误");
		assertFalse(login.isFinishing());

		type(login, R.id.password_edit, "123456");
		login.findViewById(R.id.loginbtn).performClick();
		// The login screen finishes only after the server accepts, so this is polled.
		await("logged in", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The test server gives this phone the user id 10002.
		assertEquals("10002", DomainInitializer.getInstance().getUserId());
		// Pausing and resuming home makes the Mine tab redraw in the logged-in state; the row then
		// shows the phone followed by an edit-profile note.
		home.pause().resume();
		assertEquals("13800000002（编辑资料）", text(home.get(), R.id.mine_login));
	}

	@Test
	public void agreementOpensFromLogin() {
		LoginActivity login = fromMine(R.id.mine_login, LoginActivity.class);
		assertEquals("登录文字语音转换器表示你同意《文字语音转换器服务协议》", text(login, R.id.clause));
		login.findViewById(R.id.clause).performClick();
		CommonH5Activity page = follow(login, CommonH5Activity.class);
		assertTrue(screen(page).contains("用户协议"));
		// The agreement link is the protocol URL with version, os and channel appended as query
		// parameters.
		String url = page.getIntent().getStringExtra("link_url");
		assertTrue(url, url.startsWith(app.getString(R.string.protocol_url) + "?version="));
		assertTrue(url, url.contains("&os=Android&channel="));
	}

	@Test
	public void registerWithSmsCodeThenLoggedIn() {
		LoginActivity login = fromMine(R.id.mine_login, LoginActivity.class);
		login.findViewById(R.id.registertips).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		String phone = "13912345670";
		type(register, R.id.caller_edit, phone);
		register.findViewById(R.id.sendcode_btn).performClick();
		awaitToast("验证码已发送");
		// Once the code is sent, the send button turns into a countdown that starts at 60 seconds.
		assertEquals("60秒后重发", text(register, R.id.sendcode_btn));

		// server.smsCode returns the code that the test server issued for this phone.
		type(register, R.id.code_edit, server.smsCode(phone));
		type(register, R.id.password_edit, "pass123");
		register.findViewById(R.id.submit_btn).performClick();
		await("registered", register::isFinishing);
		// Registering also logs the user in, and the result says so with login_success.
		assertTrue(shadowOf(register).getResultIntent().getBooleanExtra("login_success", false));
		assertEquals(phone, DomainInitializer.getInstance().getPhone());

		// When the success is handed back, the login screen also finishes with RESULT_OK, so both
		// screens close back to Mine.
		returnTo(login, register);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The server stores the password under _pass_word exactly as it was typed.
		assertEquals("pass123", server.state().userByPhone(phone).getString("_pass_word"));
	}

	@Test
	public void resetPasswordWithCode() {
		LoginActivity login = fromMine(R.id.mine_login, LoginActivity.class);
		login.findViewById(R.id.password_forget).performClick();
		ResetPasswordActivity reset = follow(login, ResetPasswordActivity.class);
		type(reset, R.id.caller_edit, "13800000001");
		reset.findViewById(R.id.sendcode_btn).performClick();
		awaitToast("验证码已发送");
		type(reset, R.id.code_edit, server.smsCode("13800000001"));
		type(reset, R.id.password_edit, "abc@123");
		reset.findViewById(R.id.submit_btn).performClick();
		await("reset", reset::isFinishing);

		// The login screen shows the success toast when the reset screen's result comes back; the
		// reset screen does not show it.
		returnTo(login, reset);
		assertEquals("找回密码成功", toast());
		assertEquals("abc@123", server.state().userByPhone("13800000001").getString("_pass_word"));
	}

	@Test
	public void editProfileShowsPhoneAndChangesPassword() {
		// logIn comes from the base class; once the user is logged in, the same Mine row opens the
		// profile instead of the login screen.
		logIn("13800000002");
		EditProfileActivity profile = fromMine(R.id.mine_login, EditProfileActivity.class);
		assertEquals("13800000002", text(profile, R.id.caller));
		profile.findViewById(R.id.modify_password).performClick();
		ModifyPasswordActivity modify = follow(profile, ModifyPasswordActivity.class);
		assertEquals("账号：13800000002", text(modify, R.id.caller));

		type(modify, R.id.old_password, "123456");
		type(modify, R.id.new_password, "654321");
		type(modify, R.id.confirm_password, "654322");
		modify.findViewById(R.id.confirmbtn).performClick();
		// The screen catches the mismatch itself, so the toast is there right after the click and
		// nothing reaches the server.
		assertEquals("两次输入的新密码不一致", toast());
		type(modify, R.id.confirm_password, "654321");
		modify.findViewById(R.id.confirmbtn).performClick();
		await("changed", modify::isFinishing);
		assertEquals("654321", server.state().userByPhone("13800000002").getString("_pass_word"));

		returnTo(profile, modify);
		// The success toast is checked only after 300 ms of scheduled work has run on the profile
		// screen.
		run(300);
		assertEquals("修改密码成功", toast());
	}

	@Test
	public void feedbackSentAndAcknowledged() throws Exception {
		logIn("13800000002");
		FeedbackActivity feedback = fromMine(R.id.mine_feedback, FeedbackActivity.class);
		assertEquals("13800000002", text(feedback, R.id.feedback_phone));
		type(feedback, R.id.feedback_content, "希望增加更多主播");
		feedback.findViewById(R.id.submit_btn).performClick();
		await("acknowledged", feedback::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());

		// The server keeps submitted feedback in a private field, read here by reflection: one
		// entry holding the content, the logged-in phone and the user id.
		Field f = server.state().getClass().getDeclaredField("feedbacks");
		f.setAccessible(true);
		List<?> feedbacks = (List<?>) f.get(server.state());
		assertEquals(1, feedbacks.size());
		Map<?, ?> sent = (Map<?, ?>) feedbacks.get(0);
		assertEquals("希望增加更多主播", sent.get("content"));
		assertEquals("13800000002", sent.get("phone"));
		assertEquals("10002", sent.get("uid"));
	}

	// ---- the mistakes the code checks for

	@Test
	public void loginRefusesShortPhoneShortPasswordAndOddCharacters() {
		// Started directly rather than through Mine, since only the screen's own checks are
		// exercised.
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		// Ten digits is one short of a phone number, so the phone check fires first.
		type(login, R.id.caller_edit, "1380000000");
		type(login, R.id.password_edit, "123456");
		login.findViewById(R.id.loginbtn).performClick();
		assertEquals("请输入正确的手机号码", toast());

		type(login, R.id.caller_edit, "13800000002");
		// Five characters is under the six-character minimum.
		type(login, R.id.password_edit, "12345");
		login.findViewById(R.id.loginbtn).performClick();
		assertEquals("请输入6位及以上密码", toast());

		// the password keeps only letters, digits and ,.-_!@#$%&*
		type(login, R.id.password_edit, "a-b_c<d>e/f:g;h[i]j^k=1");
		// Nine characters are dropped as they are typed, leaving 14 of the 23 in their order.
		assertEquals("a-b_cdefghijk1", text(login, R.id.password_edit));
		run(500);
		// The refused inputs sent no request, so the screen stays open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerRefusesMissingOrWrongCodeAndKnownPhone() {
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.registertips).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.caller_edit, "13800000001");
		register.findViewById(R.id.sendcode_btn).performClick();
		// 13800000001 already exists on the test server, so sending a code is refused and the
		// button stays enabled with no countdown.
		awaitToast("该手机号已注册");
		assertTrue(register.findViewById(R.id.sendcode_btn).isEnabled());

		type(register, R.id.caller_edit, "13912345671");
		type(register, R.id.password_edit, "pass123");
		register.findViewById(R.id.submit_btn).performClick();
		// The screen refuses an empty code before making any request.
		assertEquals("请输入验证码", toast());
		type(register, R.id.code_edit, "000000");
		register.findViewById(R.id.submit_btn).performClick();
		awaitToast("验证码错误");
		assertFalse(register.isFinishing());
		// The wrong code created no user on the server.
		assertNull(server.state().userByPhone("13912345671"));

		// backing out of the register screen is no success
		ShadowToast.reset();
		// ShadowToast was reset just before, so any toast seen now would come from this cancelled
		// result.
		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_CANCELED, null);
		assertNull(toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void changePasswordNeedsSixCharactersAndTheOldPassword() {
		logIn("13800000002");
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent(app, ModifyPasswordActivity.class));
		type(modify, R.id.old_password, "12345");
		type(modify, R.id.new_password, "654321");
		type(modify, R.id.confirm_password, "654321");
		// performClick returns false when no click listener ran, so with a five-character old
		// password the button does nothing.
		assertFalse(modify.findViewById(R.id.confirmbtn).performClick());

		type(modify, R.id.old_password, "111111");
		modify.findViewById(R.id.confirmbtn).performClick();
		awaitToast("原密码错误");
		assertFalse(modify.isFinishing());
		// The stored password is still 123456.
		assertEquals("123456", server.state().userByPhone("13800000002").getString("_pass_word"));
	}

	@Test
	public void feedbackNeedsContent() {
		FeedbackActivity feedback = start(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
		// A field holding only spaces counts as having no content.
		type(feedback, R.id.feedback_content, "   ");
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入反馈内容", toast());
		run(300);
		assertFalse(feedback.isFinishing());
	}
}
