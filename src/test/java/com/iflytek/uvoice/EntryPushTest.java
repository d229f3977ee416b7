/*
 * Exercises the push path: push() broadcasts a pass-through message the way the push service does,
 * the app's receiver turns an accepted message into notification 1, and the tests fire that
 * notification's content and delete PendingIntents. They then check which screen was started and
 * which events FlowerCollector recorded. appRunning makes the shadow ActivityManager list
 * UVoiceService, so a click opens its target directly; without it the click goes through
 * SplashActivity first. Events are cleared before each test because reported() only searches that
 * shared list.
 */
package com.iflytek.uvoice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.domain.bean.Works;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.uvoice.push.NotificationStartClientActivity;
import com.iflytek.uvoice.push.PushConfig;
import com.iflytek.uvoice.push.PushMessage;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.res.HometabActivity;
import com.iflytek.uvoice.res.SplashActivity;
import com.iflytek.uvoice.res.WorksPlayActivity;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.user.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Baidu push: binding from home, pass-through messages, their notification's click and delete. */
public class EntryPushTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void clearEvents() {
		FlowerCollector.events.clear();
	}

	/** A pass-through message as the push service delivers it. */
	private void push(String message, String customContent) {
		// setPackage limits the broadcast to the app's own receivers, and run(50) lets the work
		// the receiver posts to the main thread finish before the test looks for a notification.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra("message_string", message).putExtra("custom_content", customContent));
		run(50);
	}

	private Notification notification() {
		// Notification id 1 is the one the app posts; the shadow returns null when nothing was
		// posted, which onlyClickableMessagesAreShown relies on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private boolean reported(String event) {
		// The list is iterated under its own lock; an event matches when it is the name alone or
		// the name followed by a space and its details.
		synchronized (FlowerCollector.events) {
			for (String e : FlowerCollector.events)
				if (e.equals(event) || e.startsWith(event + " "))
					return true;
		}
		return false;
	}

	/** The app's service runs, as it does once the app has started. */
	private void appRunning() {
		// Only this one service is reported as running, which the click tests below take as the
		// app being up.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, UVoiceService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(info));
	}

	@Test
	public void homeBindsPush() {
		// Binding has not happened before home starts, so the await below shows that starting
		// HometabActivity causes it.
		assertFalse(PushConfig.isBound(app));
		start(HometabActivity.class, new Intent(app, HometabActivity.class));
		await("the bind", () -> PushConfig.isBound(app));
	}

	@Test
	public void passThroughMessageNotifiesItsClickOpensTheTargetAndItsDeleteIsCounted() throws Exception {
		start(HometabActivity.class, new Intent(app, HometabActivity.class));
		appRunning();
		// The intents HometabActivity started are dropped, so the next reads return only what the
		// notification click started.
		shadowOf(app).clearNextStartedActivities();
		// The message travels in message_string with no custom content; mt 1, type 2 and rid 50001
		// lead to WorksPlayActivity for work 50001.
		push("{\"id\":\"1024\",\"mt\":\"1\",\"type\":\"2\",\"rid\":\"50001\",\"name\":\"新作品\",\"alert\":\"快来听\"}", null);

		Notification n = notification();
		assertEquals("新作品", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("快来听", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(reported("pushmsg_receive"));

		n.contentIntent.send();
		run(50);
		// The click started NotificationStartClientActivity first and then the target, so the
		// target is read first and the other second.
		Intent target = shadowOf(app).getNextStartedActivity(); // the last one started
		assertEquals(WorksPlayActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(NotificationStartClientActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("50001", ((Works) target.getSerializableExtra("works")).works_id);
		assertTrue(reported("pushmsg_open"));
		// Starting the target with its own intent shows that it loads work 50001 from the server.
		WorksPlayActivity works = start(WorksPlayActivity.class, target);
		await("the work from the server", () -> screen(works).contains("超市开业"));

		// The delete event must be absent before deleteIntent fires, so the later assertion proves
		// the delete itself counted it.
		assertFalse(reported("pushmsg_clear"));
		n.deleteIntent.send();
		run(50);
		assertTrue(reported("pushmsg_clear"));
	}

	// ---- rules and error paths

	@Test
	public void clickWhileTheAppIsNotRunningGoesThroughSplashToHomeAndTheTarget() throws Exception {
		// Here message_string is empty and the message travels in custom_content; with type 4 it
		// carries a page URL. Without appRunning, the click starts SplashActivity carrying the
		// PushMessage as from_msg_start_msg.
		push("", "{\"id\":\"7\",\"mt\":\"1\",\"type\":\"4\",\"url\":\"" + server.url() + "stub/page/news\",\"name\":\"公告\"}");
		notification().contentIntent.send();
		run(50);
		Intent splashIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
		assertEquals("7", ((PushMessage) splashIntent.getSerializableExtra("from_msg_start_msg")).id);

		SplashActivity splash = start(SplashActivity.class, splashIntent);
		// The splash starts nothing within 900 ms but has started its screens by 1100 ms, which
		// brackets its delay.
		run(900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		run(200);
		// The H5 page for the pushed URL was started after HometabActivity, so it comes off first,
		// and the splash then finishes itself.
		Intent target = shadowOf(splash).getNextStartedActivity(); // the last one started
		assertEquals(CommonH5Activity.class.getName(), target.getComponent().getClassName());
		assertEquals(server.url() + "stub/page/news", target.getStringExtra("link_url"));
		assertEquals(HometabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void onlyClickableMessagesAreShown() throws Exception {
		// Three rejected inputs: mt 2, type 6, and text that is not JSON. None of them posts a
		// notification or records a receive event.
		push("{\"id\":\"1\",\"mt\":\"2\",\"type\":\"1\",\"rid\":\"1001\",\"name\":\"a\"}", null);
		push("{\"id\":\"2\",\"mt\":\"1\",\"type\":\"6\",\"name\":\"b\"}", null);
		push("not json", null);
		assertNull(notification());
		assertFalse(reported("pushmsg_receive"));

		// With message_string null, custom_content alone is used; type 5 opens RechargeActivity
		// once the app is running.
		push(null, "{\"id\":\"3\",\"mt\":\"1\",\"type\":\"5\",\"name\":\"充值优惠\"}");
		assertEquals("充值优惠", notification().extras.getString(Notification.EXTRA_TITLE));
		appRunning();
		notification().contentIntent.send();
		run(50);
		assertEquals(RechargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
