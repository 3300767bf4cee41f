/*
 * Robolectric tests of the app's start: LoadingActivity stores the loading config in
 * PreferencesUtil and its timer opens MainActivity; MainActivity downloads a cover that the next
 * LoadingActivity shows and that opens the ad page when tapped; and MainActivity's tabs drive the
 * pager and the action bar. Each test builds its activities with Robolectric and waits with
 * waitUntil for results that arrive asynchronously. It reads each started intent with nextStarted
 * and builds the next activity from that intent where it must follow the path further. The pass
 * helper moves both the real clock and the main looper, since the back-press rule in the last test
 * is timed.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.LoadingActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.bradavia.android.assistant.widget.TopViewPager;
import com.tandy.android.fw2.utils.PathUtil;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J1 launch, J2 cover update, J3 main screen. */
public class LaunchTest extends AppTestBase {

	@Test
	public void launchSavesTheConfigAndOpensMainAfterTheTimer() {
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The wait treats 0 as "not saved yet", and only this one key is awaited, so the checks
		// below rely on the whole config being stored before the loading time turns non-zero.
		waitUntil("the loading config", () -> PreferencesUtil.getInstance().getInt("KEY_LODING_TIME") != 0);
		assertEquals(3, PreferencesUtil.getInstance().getInt("KEY_LODING_TIME"));
		assertEquals("20240601120000", PreferencesUtil.getInstance().getString("KEY_LOADING_PIC_UPDATETIME"));
		assertEquals("http://dev.api.example/web/summer-event.html", PreferencesUtil.getInstance().getString("KEY_LODING_AD_URL"));
		assertEquals(2, PreferencesUtil.getInstance().getInt("KEY_LODING_AD_TYPE"));
		// the timer thread starts MainActivity, then finishes the screen
		waitUntil("the timer", () -> loading.isFinishing());
		// The intent is read only after isFinishing turns true; by then the start of MainActivity
		// is already queued, so nextStarted cannot come back empty.
		Intent next = nextStarted(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, loading.isFinishing());
	}

	/** J2, and J1's cover and ad: the new cover is fetched by MainActivity and shown, tappable, at the next launch. */
	@Test
	public void newCoverIsDownloadedShownAtTheNextLaunchAndItsTapOpensTheAd() {
		final LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// A fresh screen has no cover file, so the cover view's background must be the
		// R.drawable.ad resource; getCreatedFromResId is the shadow's record of the resource a
		// drawable was loaded from.
		assertEquals("no saved cover yet: the placeholder", R.drawable.ad, shadowOf(cover(first).getBackground()).getCreatedFromResId());
		// Waiting on peekNextStartedActivity lets the test go on as soon as the timer has started
		// MainActivity, and peeking leaves the intent in place for nextStarted on the next line.
		waitUntil("the timer", () -> shadowOf(first).peekNextStartedActivity() != null);
		Robolectric.buildActivity(MainActivity.class, nextStarted(first)).setup();
		// The download's end is seen only through a log line under the MainActivity tag, so the
		// wait is on any such log; the file check then proves the cover was written under
		// PathUtil's root.
		waitUntil("the cover download", () -> !ShadowLog.getLogsForTag("MainActivity").isEmpty());
		assertTrue(new File(PathUtil.getRootPath() + "cover.jpg").isFile());

		// This screen is built after cover.jpg exists, so it must show the saved bitmap as its
		// image drawable. The 120×200 size tells it apart from the placeholder, which the first
		// screen set as a background.
		LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) cover(next).getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		assertEquals(200, shown.getHeight());

		// The ad intent names DetailFragmentActivity and carries the fragment class name in
		// KEY_FRAGMENT_NAME; the lookup below relies on the activity using that same name as the
		// fragment's tag.
		cover(next).performClick();
		Intent ad = nextStarted(next);
		assertEquals(DetailFragmentActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(WebNavigationFragment.class.getName(), ad.getStringExtra("KEY_FRAGMENT_NAME"));
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, ad).setup().get();
		WebNavigationFragment web = (WebNavigationFragment) detail.getSupportFragmentManager()
				.findFragmentByTag(WebNavigationFragment.class.getName());
		// The shadow's last loaded URL must be the ad address saved from the config, the same one
		// checked in the first test.
		assertEquals("http://dev.api.example/web/summer-event.html", shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void tabsSwitchPageAndTitleAndBackTwiceWithinTwoSecondsExits() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TopViewPager pager = (TopViewPager) activity.findViewById(R.id.pager);
		// The indicator's first child holds one view per tab, so its 4 children are the 4 tabs and
		// child i is tab i.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(4, tabs.getChildCount());
		assertEquals("首页", bar.getTitle());

		tabs.getChildAt(1).performClick();
		waitUntil("the gifts page", () -> pager.getCurrentItem() == 1);
		// The gifts tab replaces the title with a custom view of two text buttons, so
		// DISPLAY_SHOW_CUSTOM must be set; the games tab clears that flag and shows a plain title
		// again.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		assertEquals("最新礼包\n全部礼包\n", texts(bar.getCustomView()));
		tabs.getChildAt(2).performClick();
		waitUntil("the games page", () -> pager.getCurrentItem() == 2);
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
		assertEquals("开服表", bar.getTitle());

		// The first press only shows the toast. A second press finishes only within 2 s of the
		// first, so after pass(2100) the second press counts as a new first press and shows a
		// second toast. The third press comes right after it and finishes the activity.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		pass(2100);
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse("a second back after 2 s only warns again", activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** Lets the given time pass, on the clock and for the looper. */
	private static void pass(long millis) {
		try {
			// Sleeping lets real time pass for code that reads the system clock, while idleFor
			// advances the paused main looper by the same amount so that messages due in that
			// window run. Doing both keeps the two clocks in step, whichever one the screen
			// measures.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of letting it go on with less time passed than
			// asked for.
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ImageView cover(LoadingActivity activity) {
		// The cover is taken as the first child of the content frame, so the loading layout must
		// keep that ImageView at its root.
		return (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
