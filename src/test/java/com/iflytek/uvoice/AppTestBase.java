package com.iflytek.uvoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.config.DomainManager;
import com.iflytek.uvoice.user2.UserInfoResponse;
import com.iflytek.uvoice.request.user.UserLoginRequest;
import com.iflytek.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the server stand-in: screens are started with the
 * intents the app itself sends, and the main thread runs until what a test waits for is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowAnimationClock.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		AppConfig.baseUrl = server.url();
		DomainManager.getInstance().clear();
		DomainInitializer.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), null);
	}

	@After
	public void stopServer() {
		// the screens close, so that no timer of theirs runs on into the next test
		for (int i = started.size() - 1; i >= 0; i--)
			if (!started.get(i).get().isDestroyed())
				started.get(i).destroy();
		started.clear();
		server.stop();
	}

	/**
	 * Runs the main thread's due tasks while its clock moves on by ms, in small steps (an
	 * animation may post itself again at once, so "until idle" is bounded).
	 */
	protected static void run(long ms) {
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + ms;
		while (true) {
			for (int n = 0; !looper.isIdle() && n < 500; n++)
				looper.runOneTask();
			long left = until - SystemClock.uptimeMillis();
			if (left <= 0)
				return;
			SystemClock.sleep(Math.min(16, left));
		}
	}

	/** Runs the main thread (background work goes on meanwhile) until the condition holds. */
	protected static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				run(16);
				Thread.sleep(5);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The screens started in this test, which its end closes. */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		started.add(screen);
		return screen.get();
	}

	/** The server logs the phone in (password 123456) and the app keeps the user, as its login page does. */
	protected static void logIn(String phone) {
		Application app = RuntimeEnvironment.getApplication();
		final UserInfoResponse[] reply = new UserInfoResponse[1];
		new UserLoginRequest((task, code) -> reply[0] = (UserInfoResponse) task, phone, "123456").start(app);
		await("login", () -> reply[0] != null);
		DomainInitializer.getInstance().setUserInfo(app, reply[0].userInfo);
	}

	/** The server's parameters of a call that the logged-in user with this phone makes: token, uid and the pairs. */
	protected JSONObject as(String phone, Object... pairs) {
		JSONObject p = new JSONObject(), user = server.state().userByPhone(phone);
		p.put("token", user.getString("token"));
		p.put("uid", user.getString("id"));
		for (int i = 0; i < pairs.length; i += 2)
			p.put((String) pairs[i], pairs[i + 1]);
		return p;
	}

	/** Runs the main thread until no task is due. */
	protected static void settle() {
		final ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		await("the screens to come to rest", looper::isIdle);
	}

	/** Starts the activity that the given one asked for last, with the intent it sent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return start(expected, next);
	}

	/** The texts of the shown views under root, in order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	protected static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView()).toString();
	}
}
