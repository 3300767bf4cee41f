/*
 * Robolectric tests of how a push message broadcast becomes a notification and which screen a tap
 * on it opens, chosen by the tp field of the JSON extra. The push helper sends the broadcast
 * itself, idles the looper and returns the single notification posted, or null. tap reads the
 * intent saved in the notification's PendingIntent without starting anything. atHour shifts the
 * default time zone so that the app's hour check sees a chosen local time, and the After method
 * restores the zone. install registers a launchable package so the tp 3 path can find an installed
 * game.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import cn.jpush.android.api.JPushInterface;

/** J20 push notification. */
public class PushTest extends AppTestBase {

	/**
	 * Captured when the test instance is made, before any atHour call, so restoreZone can undo
	 * every shift.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void eachTpOpensItsScreen() {
		// 12:30 lies inside the hours that post, so only the tp value decides which screen a tap
		// opens.
		atHour(12);
		Notification game = push("Star Voyage is out", "{\"tp\":0,\"title\":\"New game\",\"data\":\"1001\"}");
		assertEquals("New game", game.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Star Voyage is out", game.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = tap(game);
		Bundle args = detailArgs(open, GameDetailFragment.class.getName());
		assertEquals("1001", args.getString("KEY_GAME_ID"));
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, open).setup().get();
		// Building the detail screen from the tapped intent and waiting for the game's data proves
		// that the id reaches a real load.
		waitUntil("the game detail", () -> texts(detail.getWindow().getDecorView()).contains("85.2MB"));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("Star Voyage"));

		// tp 1 opens gift detail and tp 2 opens the web page, both through DetailFragmentActivity
		// with KEY_IS_SWITCH_TO_MAIN set, as detailArgs checks.
		Bundle gift = detailArgs(tap(push("gift", "{\"tp\":1,\"data\":\"2001\"}")), GiftDetailFragment.class.getName());
		assertEquals("2001", gift.getString("KEY_GIFT_ID"));
		Bundle web = detailArgs(tap(push("web", "{\"tp\":2,\"data\":\"http://dev.api.example/web/summer-event.html\"}")),
				WebNavigationFragment.class.getName());
		assertEquals("http://dev.api.example/web/summer-event.html", web.getString("KEY_WEB_DETAIL_URL"));

		// tp 3 opens the installed game; not installed, it opens the link in the browser as tp 4 does
		ComponentName launcher = new ComponentName("com.example.starvoyage", "com.example.starvoyage.Main");
		// Only the first package gets a launcher; com.example.kingdomtiles stays uninstalled, so
		// the second tp 3 message falls back to ACTION_VIEW on its data URL.
		install(launcher);
		Intent app = tap(push("app", "{\"tp\":3,\"data\":\"http://dev.api.example/apk/starvoyage.apk\",\"opensign\":\"com.example.starvoyage\"}"));
		assertEquals(launcher, app.getComponent());
		Intent notInstalled = tap(push("app", "{\"tp\":3,\"data\":\"http://dev.api.example/apk/kingdomtiles.apk\",\"opensign\":\"com.example.kingdomtiles\"}"));
		assertEquals(Intent.ACTION_VIEW, notInstalled.getAction());
		assertEquals("http://dev.api.example/apk/kingdomtiles.apk", notInstalled.getDataString());
		Intent browser = tap(push("browser", "{\"tp\":4,\"data\":\"http://dev.api.example/web/summer-event.html\"}"));
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://dev.api.example/web/summer-event.html", browser.getDataString());
	}

	@Test
	public void pushOffOrOutsideTheHoursPostsNothing() {
		String extra = "{\"tp\":1,\"data\":\"2001\"}";
		atHour(12);
		// Three gates in turn: push switched off posts nothing at 12:30, push switched on posts
		// nothing at 07:30, and at 23:30 it posts. So 07:30 lies outside the allowed hours and
		// 23:30 inside them.
		PreferencesUtil.getInstance().putBoolean("KEY_PUSH_IS_ENABLE", false);
		assertNull(push("off", extra));
		PreferencesUtil.getInstance().putBoolean("KEY_PUSH_IS_ENABLE", true);
		atHour(7);
		assertNull(push("too early", extra));
		atHour(23);
		assertEquals("late", push("late", extra).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** Moves the default zone, which Calendar.getInstance() reads, so that the local time now is hour:30. */
	private static void atHour(int hour) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset is the target time minus the current UTC time in minutes, modulo a day. At
		// 03:10 UTC, atHour(12) gives (720+30-180-10+1440)%1440 = 560, so the zone is UTC+9:20 and
		// local time is 12:30. Shifts above 720 are made negative (900 becomes -540) to stay
		// within ±12 h, and the minutes are multiplied by 60000 for SimpleTimeZone's milliseconds.
		int shift = (hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 1440) % 1440;
		TimeZone.setDefault(new SimpleTimeZone((shift > 720 ? shift - 1440 : shift) * 60000, "push-test"));
	}

	/** Sends the message broadcast as the push SDK does; the only posted notification, or null. */
	private static Notification push(String message, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first empties the manager, so what is read after the broadcast is only what
		// this message posted.
		nm.cancelAll();
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// Both the category and the package are the app's own package, so the broadcast goes only
		// to this app's receivers.
		intent.addCategory(app.getPackageName());
		intent.setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		// The receiver runs on the main looper, so the looper is idled before the posted
		// notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		// A message that posts more than one notification fails the test.
		assertTrue(posted.size() <= 1);
		return posted.isEmpty() ? null : posted.get(0);
	}

	private static Intent tap(Notification notification) {
		// The shadow returns the intent the PendingIntent was made with, so nothing is started.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	private static Bundle detailArgs(Intent intent, String fragment) {
		assertEquals(DetailFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(fragment, intent.getStringExtra("KEY_FRAGMENT_NAME"));
		Bundle args = intent.getBundleExtra("KEY_FRAGMENT_ARGUMENTS");
		// Every detail screen opened from a push must carry KEY_IS_SWITCH_TO_MAIN as true.
		assertTrue(args.getBoolean("KEY_IS_SWITCH_TO_MAIN"));
		return args;
	}

	private static void install(ComponentName launcher) {
		// The package is installed and given an activity with a MAIN/LAUNCHER filter, so a lookup
		// of the package's launch intent resolves to launcher.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = launcher.getPackageName();
		pm.installPackage(info);
		pm.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(launcher, main);
	}
}
