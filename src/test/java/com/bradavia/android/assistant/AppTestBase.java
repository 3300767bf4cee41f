/*
 * Shared base of the app tests: a Robolectric runner that leaves the stubserver package to the
 * ordinary class loader, a paused main looper, a restart of the stub server and a cleared session
 * before each test, and helpers. waitUntil is the way to let time pass, since the looper runs only
 * when told to. The others read texts, decode start intents, fake touches on lists, sign in a user
 * and install fake packages.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.bradavia.android.assistant.api.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tandy.android.fw2.utils.PreferencesUtil;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, which is
 * loaded once outside the sandboxes and started fresh for every test.
 */
@RunWith(AppTestBase.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

	/**
	 * Robolectric normally loads classes in a fresh loader per sandbox; leaving stubserver out
	 * means ApiServer's static start and stop act on one shared server across all tests.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver").build();
		}
	}

	@Before
	public void restartServer() {
		// Stop before start so each test gets a fresh server even when the last test left it
		// running.
		ApiServer.stop();
		ApiServer.start();
		// The session is a static singleton that outlives each test's application.
		UserSession.getInstance().clear();
	}

	/** Lets the main looper run, as the device would, until the condition holds. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		// A 30 second limit on the whole wait.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				// idleFor moves the paused looper's clock 50 ms, so delayed tasks like timers
				// fire; the 20 ms sleep gives real threads time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// fail throws an AssertionError, which is no Exception, so a timeout passes through
			// unwrapped; only errors from the condition or the sleep get wrapped with the name.
			throw new AssertionError(what, e);
		}
		// Runs tasks already due, even when the condition held at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** All visible texts under the view, in tree order, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collectTexts(view, out);
		return out.toString();
	}

	private static void collectTexts(View view, StringBuilder out) {
		// INVISIBLE and GONE views are skipped with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view that is both a TextView and a ViewGroup gives its own text before its children's.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}

	/** Where an intent leads: the detail fragment and its id or URL, or the browser and its URL. */
	public static String target(Intent intent) {
		// Browser intents carry only their URL; every other intent must target
		// DetailFragmentActivity or the assertion fails.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			return "browser " + intent.getDataString();
		}
		assertEquals(DetailFragmentActivity.class.getName(), intent.getComponent().getClassName());
		String name = intent.getStringExtra("KEY_FRAGMENT_NAME");
		Bundle args = intent.getBundleExtra("KEY_FRAGMENT_ARGUMENTS");
		// The defaults nest: game id first, else gift id, else web URL; with none of them the
		// result ends in " null".
		String what = args == null ? "" : " " + args.getString("KEY_GAME_ID", args.getString("KEY_GIFT_ID",
				args.getString("KEY_WEB_DETAIL_URL")));
		// Only the simple class name of the fragment is kept.
		return name.substring(name.lastIndexOf('.') + 1) + what;
	}

	/** Swipes a list up from its lowest row. */
	public static void swipeUp(PullToRefreshListView list) {
		// From the middle of the last row to the top edge at x 50.
		drag(list, 50, rowY(list.getRefreshableView(), true), 50, 0);
	}

	/** Drags the list down until it is at its top, then pulls it down once more. */
	public static void pullDown(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// At most five drags, while the first row is not at the top or is partly scrolled off (top
		// below 0).
		for (int i = 0; i < 5 && (rows.getFirstVisiblePosition() > 0 || rows.getChildAt(0).getTop() < 0); i++) {
			drag(list, 50, rowY(rows, false), 50, list.getHeight());
			// A second of looper time lets each drag's scroll settle before the next check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Starts 5 pixels from the top and ends 5 above the bottom, a pull over nearly the whole
		// height.
		drag(list, 50, 5, 50, list.getHeight() - 5);
	}

	/** The middle height of the first or last row shown. */
	public static float rowY(ListView rows, boolean last) {
		// Stays -1 when no row qualifies.
		float y = -1;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			float middle = (row.getTop() + row.getBottom()) / 2f;
			// Rows more than 1 pixel high whose middle lies inside the list count; with last the
			// value keeps being replaced, so the last such row wins, otherwise only the first is
			// taken.
			if (row.getHeight() > 1 && middle < rows.getHeight() && (last || y < 0)) {
				y = middle;
			}
		}
		return y;
	}

	/** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		// Ten moves 20 ms apart, then the lift at 220 ms; from y 400 to 0, move 5 is at y 200.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	public static String text(View root, int id) {
		// The view must exist and be a TextView, or this throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Signs the user in as UserSession.saveUserInfo leaves it. */
	public static void signIn() {
		// Writes the same preference saveUserInfo writes, then restore reads it back into the
		// session singleton.
		PreferencesUtil.getInstance().putString("KEY_CURRENT_USER_INFO",
				"{\"gao7UserID\":\"10086\",\"nickName\":\"Tester\",\"loginKey\":\"lk-10086-7f3a\"}");
		UserSession.getInstance().restore();
	}

	/** Installs a package with a launcher activity. */
	public static void install(String pkg) {
		// The package is installed only in Robolectric's shadow package manager.
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(pm).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		// The launcher entry makes a launch intent for the package resolve to pkg + ".Main".
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
	}
}
