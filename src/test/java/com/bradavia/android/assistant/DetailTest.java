/*
 * Robolectric tests that drive the game detail screen and the activity that hosts it against the
 * stub ApiServer. Each test builds a MainActivity and has AppHelper start the detail intent from
 * it. It then builds the DetailFragmentActivity from that captured intent, so the screen opens
 * with the same extras the app sends. Before each test the shared UserSession is cleared, so every
 * test starts signed out and calls signIn only where a user is needed. The tests click views, wait
 * for the loaded text and check both the UI and what the server recorded.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GameGiftFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.bradavia.android.assistant.fragment.MyCentreToLoginFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.receiver.AssistantPushReceiver;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.tandy.android.fw2.utils.PreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** J7 game detail, J21 the detail host. */
public class DetailTest extends AppTestBase {

	@Before
	public void signedOut() {
		// UserSession is a singleton that outlives a test, so a sign-in left over from another
		// test would skip the login redirect that the subscribe test expects.
		UserSession.getInstance().clear();
	}

	@Test
	public void gameDetailShowsTheGameItsTabsAndInfo() {
		DetailFragmentActivity detail = openGame("1001");
		View root = detail.findViewById(R.id.container);
		// The name only appears once the game has loaded, so later assertions start from a filled
		// screen.
		waitUntil("the game", () -> "Star Voyage".equals(text(root, R.id.tvFragmentGameDetailName)));
		assertEquals("Star Voyage", detail.getSupportActionBar().getTitle());
		assertTrue(text(root, R.id.tvFragmentGameDetailSize).contains("85.2MB"));
		ViewPager pager = (ViewPager) root.findViewById(R.id.vpFragmentGameDetail);
		// Reading the labels from tab 0's parent pins the tab order gifts, info, servers, which
		// tab(root, i) depends on.
		assertEquals(detail.getString(R.string.fragment_title_gift) + "\n" + detail.getString(R.string.fragment_title_game_info) + "\n"
				+ detail.getString(R.string.indicator_server_state) + "\n", texts((View) tab(root, 0).getParent()));
		// The pager opens on item 1, the info tab, not on the first tab.
		assertEquals(1, pager.getCurrentItem());
		// info: two screenshots, the description folding open and shut, three games to try
		assertEquals(2, ((HorizontalListView) root.findViewById(R.id.hlvFragmentGameInfoThumbnail)).getAdapter().getCount());
		TextView desc = (TextView) root.findViewById(R.id.tvFragmentGameInfoContent);
		assertTrue(desc.getText().toString().startsWith("Command a fleet"));
		// The description starts folded to two lines, and each click toggles between 2 and
		// Integer.MAX_VALUE.
		assertEquals(2, desc.getMaxLines());
		desc.performClick();
		assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
		desc.performClick();
		assertEquals(2, desc.getMaxLines());
		GridView like = (GridView) root.findViewById(R.id.gvFragmentGameInfoLike);
		assertEquals(3, like.getAdapter().getCount());
		// Tapping the first suggested game starts another detail screen, and its fragment
		// arguments carry game 1002.
		like.performItemClick(like.getAdapter().getView(0, null, like), 0, 0);
		assertEquals("1002", args(nextStarted(detail)).getString("KEY_GAME_ID"));
		Button action = (Button) root.findViewById(R.id.btnFragmentGameDetailAction);
		assertEquals(detail.getString(R.string.btn_download), action.getText().toString());
		// the gift tab lists the game's gifts, the server tab its servers
		tab(root, 0).performClick();
		waitUntil("the gifts", () -> texts(pager).contains("Hero badge, 2 engines and 200 credits."));
		// The action button's label follows the tab: download on info, subscribe on gifts.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(detail.getString(R.string.subscribe), action.getText().toString());
		tab(root, 2).performClick();
		waitUntil("the servers", () -> texts(pager).contains("Blue Harbor"));
		assertTrue(texts(pager).contains("Orion"));
	}

	@Test
	public void giftTabRetryAfterAFailedLoadListsTheGifts() {
		// With the server stopped before the screen opens, the gift tab's first load fails and
		// shows its error view.
		ApiServer.stop();
		DetailFragmentActivity detail = openGame("1001");
		GameDetailFragment game = (GameDetailFragment) detail.getSupportFragmentManager().findFragmentByTag(GameDetailFragment.class.getName());
		BaseFragment gifts = null;
		// The pages are child fragments of GameDetailFragment, and the loop keeps the last
		// GameGiftFragment. If there is none, gifts stays null and getErrorView throws.
		for (android.support.v4.app.Fragment page : game.getChildFragmentManager().getFragments()) {
			gifts = page instanceof GameGiftFragment ? (BaseFragment) page : gifts;
		}
		TextView error = gifts.getErrorView();
		waitUntil("the error", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(detail.getString(R.string.base_error_retry), error.getText().toString());
		// The server is back before the click, so the retry triggered by tapping the error view
		// can succeed.
		ApiServer.start();
		error.performClick();
		View pager = detail.findViewById(R.id.vpFragmentGameDetail);
		waitUntil("the gifts", () -> texts(pager).contains("Hero badge, 2 engines and 200 credits."));
	}

	@Test
	public void downloadAndOpenTheGameAreReported() {
		DetailFragmentActivity detail = openGame("1001");
		View root = detail.findViewById(R.id.container);
		Button action = (Button) root.findViewById(R.id.btnFragmentGameDetailAction);
		// The button is only shown once the game has loaded, so the click below acts on real data.
		waitUntil("the game", () -> action.isShown());
		action.performClick();
		Intent download = nextStarted(detail);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://dev.api.example/apk/starvoyage.apk", download.getDataString());
		// Report kind 1 is counted after the download and kind 2 after the open, and each must be
		// counted exactly once for game 1001.
		waitUntil("the download report", () -> ApiServer.reportCount("1001", 1) == 1);
		// installed, the game opens
		install("com.example.starvoyage");
		// Switching tabs re-evaluates the button, which then sees the installed package and reads
		// Open.
		tab(root, 2).performClick();
		assertEquals(detail.getString(R.string.open), action.getText().toString());
		action.performClick();
		assertEquals("com.example.starvoyage", nextStarted(detail).getComponent().getPackageName());
		waitUntil("the open report", () -> ApiServer.reportCount("1001", 2) == 1);
	}

	@Test
	public void subscribeNeedsLoginThenSubscribesAndUnsubscribes() {
		// The controller is kept, not only the activity, so the test can take the screen through
		// pause, stop and destroy at the end.
		ActivityController<DetailFragmentActivity> screen = gameScreen("1001");
		DetailFragmentActivity detail = screen.get();
		View root = detail.findViewById(R.id.container);
		Button action = (Button) root.findViewById(R.id.btnFragmentGameDetailAction);
		waitUntil("the game", () -> action.isShown());
		tab(root, 0).performClick();
		action.performClick();
		// Signed out, subscribing starts the login fragment instead of calling the server.
		assertEquals(MyCentreToLoginFragment.class.getName(), nextStarted(detail).getStringExtra("KEY_FRAGMENT_NAME"));
		signIn();
		action.performClick();
		// The subscription is recorded on the server under the signed-in user's id, and
		// unsubscribing empties that set again.
		waitUntil("subscribed", () -> ApiServer.userSubscriptions("10086").contains("1001"));
		waitUntil("the button", () -> detail.getString(R.string.subscribed).equals(action.getText().toString()));
		action.performClick();
		waitUntil("unsubscribed", () -> ApiServer.userSubscriptions("10086").isEmpty());
		waitUntil("the button", () -> detail.getString(R.string.subscribe).equals(action.getText().toString()));
		// the screen is left before its message closes, a second later
		screen.pause().stop().destroy();
		// Idling two seconds runs the message's one-second close after the activity is destroyed;
		// the test fails if that close throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void detailHostShowsTheNamedFragmentTipOnceAndClosesByUpBackOrSwipe() {
		Context app = RuntimeEnvironment.getApplication();
		DetailFragmentActivity detail = openGame("1001");
		assertTrue(detail.getSupportFragmentManager().findFragmentByTag(GameDetailFragment.class.getName()) != null);
		// The first detail screen opened shows a first-run tip dialog.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertTrue(texts(tip.getWindow().getDecorView()).contains(app.getString(R.string.label_first_run_tip)));
		((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(tip.isShowing());
		// Up finishes the screen without starting any other activity.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
		assertNull(nextStarted(detail));
		// a gift pushed to the phone: back leads to the main screen
		PreferencesUtil.getInstance().putInt("KEY_PUSH_START_HOUR", 0);
		// The push extra has tp 1 with data 2001, and this test expects it to lead to
		// GiftDetailFragment with gift id 2001.
		new AssistantPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"tp\":1,\"data\":\"2001\"}").putExtra(JPushInterface.EXTRA_MESSAGE, "A gift"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's pending intent holds the intent the receiver built, and that intent
		// opens the detail host.
		Intent pushed = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		DetailFragmentActivity gift = Robolectric.buildActivity(DetailFragmentActivity.class, pushed).setup().get();
		GiftDetailFragment shown = (GiftDetailFragment) gift.getSupportFragmentManager().findFragmentByTag(GiftDetailFragment.class.getName());
		assertEquals("2001", shown.getArguments().getString("KEY_GIFT_ID"));
		// No new dialog appeared for the second screen, so the tip is shown only once.
		assertTrue(ShadowDialog.getLatestDialog() == tip);
		gift.onBackPressed();
		// A screen opened from a push has nothing below it, so back starts MainActivity before
		// finishing.
		assertEquals(MainActivity.class.getName(), nextStarted(gift).getComponent().getClassName());
		assertTrue(gift.isFinishing());
		// a swipe from the left edge closes the screen
		DetailFragmentActivity swiped = openGame("1002");
		View decor = swiped.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		float y = decor.getHeight() / 2f;
		// The swipe starts 2 px from the left edge at mid height and moves in 20 px steps to two
		// thirds of the width. On a 480 px wide decor that is 16 moves, ending at 320.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
		for (int x = 20; x <= decor.getWidth() * 2 / 3; x += 20) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, decor.getWidth() * 2 / 3, y, 0));
		assertTrue(swiped.isFinishing());
	}

	/** The game detail screen, opened with the intent AppHelper starts from the main screen. */
	private static DetailFragmentActivity openGame(String gameId) {
		// Opens the game screen and keeps only the activity, for tests that never need to drive
		// its lifecycle.
		return gameScreen(gameId).get();
	}

	private static ActivityController<DetailFragmentActivity> gameScreen(String gameId) {
		// A real MainActivity is built so AppHelper starts the detail intent from it, and that
		// captured intent is then used to build the detail activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHelper.openGameDetail(main, gameId);
		return Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup();
	}

	/** The game detail's tab i (gifts, info, servers). */
	private static View tab(View root, int i) {
		// The indicator's first child holds the tab views in order.
		return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.fragmentGameDetailIndicator)).getChildAt(0)).getChildAt(i);
	}

	private static android.os.Bundle args(Intent intent) {
		// Fragment arguments travel in the intent as a bundle extra under this key.
		return intent.getBundleExtra("KEY_FRAGMENT_ARGUMENTS");
	}
}
