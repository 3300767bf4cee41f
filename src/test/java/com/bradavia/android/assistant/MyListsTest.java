/*
 * Robolectric tests of the My gifts and My orders lists opened from My centre. Each test starts
 * signed in, seeds the user's gifts or subscriptions through UserTest's api helper, and opens the
 * list. It then checks paging, taps on a row's front part, and deletion through the back part
 * revealed by a swipe. The row helpers idle the main looper before reading a row and after
 * tapping, so adapter changes are laid out and a started activity is queued before nextStarted
 * reads it. Each deletion is checked twice: at once in the list, and later in ApiServer's store,
 * where the change arrives asynchronously.
 */
package com.bradavia.android.assistant;

import static com.bradavia.android.assistant.UserTest.api;
import static com.bradavia.android.assistant.UserTest.openMyCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.handmark.pulltorefresh.library.SwipePullToRefreshListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** J14 my gifts, J15 my orders. */
public class MyListsTest extends AppTestBase {

	@Before
	public void signInUser() throws Exception {
		// Clearing the session before signIn leaves no earlier user signed in.
		UserSession.getInstance().clear();
		signIn();
	}

	@Test
	public void myGiftsPagesOpensAndDeletes() throws Exception {
		// Six gifts are added, one more than the first page's 5, so exactly one item must come
		// with the next page.
		for (String id : new String[] { "2001", "2002", "2003", "2004", "2005", "2007" }) {
			api(102, "{\"id\":\"" + id + "\",\"oper\":1}");
		}
		ListView list = openList(R.id.tv_my_gift);
		waitUntil("the first page", () -> items(list) == 5);
		assertTrue(texts(row(list, 0)).contains("Hero Starter"));
		// a load more that fails (signed out, the server refuses it) asks for the same page at the next one
		UserSession.getInstance().clear();
		dragUp(list);
		// The failed load is seen to end when the loading footer text is gone.
		waitUntil("the failed load", () -> !texts(list).contains("正在加载…"));
		signIn();
		// Drags repeat up to 5 times while the count stays 5, since one drag may not start a load.
		// The page that failed must then be asked for again, so the count must end at exactly 6.
		for (int i = 0; i < 5 && items(list) == 5; i++) {
			dragUp(list);
			waitUntil("the load", () -> !texts(list).contains("正在加载…"));
		}
		assertEquals(6, items(list));
		// One more drag brings item 5 on screen, because row() finds only children that are shown.
		dragUp(list);
		assertTrue(texts(row(list, 5)).contains("Apprentice Pack"));

		// Item 5 is gift 2001, the first one added, while row 0 showed Hero Starter, so the list
		// puts the last-added gifts first.
		Intent detail = tapRow(list, 5, R.id.swipe_lsv_front);
		assertEquals(GiftDetailFragment.class.getName(), detail.getStringExtra("KEY_FRAGMENT_NAME"));
		assertEquals("2001", detail.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_GIFT_ID"));

		// The back part can be tapped only after a swipe has moved the front aside. The delete
		// removes the row from the list at once, before the server call that the wait below
		// checks.
		swipeOpen(list, 5);
		tapRow(list, 5, R.id.swipe_lsv_back);
		assertEquals(5, items(list));
		assertFalse(texts(list).contains("Apprentice Pack"));
		waitUntil("the delete", () -> !ApiServer.userGifts("10086").containsKey("2001"));
		// 5 of the 6 added gifts remain in the server's store under 10086.
		assertEquals(5, ApiServer.userGifts("10086").size());
	}

	@Test
	public void deletingTheLastGiftShowsTheEmptyHint() throws Exception {
		api(102, "{\"id\":\"2001\",\"oper\":1}");
		ListView list = openList(R.id.tv_my_gift);
		waitUntil("the list", () -> items(list) == 1);
		swipeOpen(list, 0);
		tapRow(list, 0, R.id.swipe_lsv_back);
		// Removing the only gift must switch to the base_empty view with the My gifts hint, not
		// leave a blank list.
		assertEquals(0, items(list));
		View empty = list.getRootView().findViewById(R.id.base_empty);
		assertTrue(empty.isShown());
		assertEquals(list.getContext().getString(R.string.hint_empty_my_gift), texts(empty).trim());
		waitUntil("the delete", () -> ApiServer.userGifts("10086").isEmpty());
	}

	@Test
	public void myOrdersOpensAndCancels() throws Exception {
		// The games are subscribed in id order, yet row 0 is 1004, Puzzle Garden, so the last
		// subscription is listed first.
		for (String id : new String[] { "1001", "1002", "1003", "1004" }) {
			api(103, "{\"id\":\"" + id + "\",\"oper\":1}");
		}
		ListView list = openList(R.id.tv_my_order);
		waitUntil("the list", () -> items(list) == 4);
		assertTrue(texts(row(list, 0)).contains("Puzzle Garden"));

		Intent detail = tapRow(list, 0, R.id.swipe_lsv_front);
		assertEquals(GameDetailFragment.class.getName(), detail.getStringExtra("KEY_FRAGMENT_NAME"));
		assertEquals("1004", detail.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_GAME_ID"));

		swipeOpen(list, 0);
		tapRow(list, 0, R.id.swipe_lsv_back);
		assertEquals(3, items(list));
		// The cancel must remove only 1004 and leave the other three in their order.
		waitUntil("the cancel", () -> ApiServer.userSubscriptions("10086").equals(Arrays.asList("1001", "1002", "1003")));
	}

	/** Opens My gifts or My orders from My centre; the list of the page. */
	private static ListView openList(int row) {
		MainActivity main = openMyCentre();
		main.findViewById(row).performClick();
		DetailFragmentActivity page = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		// Both pages use the same swipe list layout, so one view id serves them; the inner
		// ListView is returned for the row helpers.
		return ((SwipePullToRefreshListView) page.findViewById(R.id.lv_pull_swipe_refresh)).getRefreshableView();
	}

	private static int items(ListView list) {
		// getCount includes the header and footer rows around the items, such as the loading
		// footer, so both are subtracted to give the number of items.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row the list shows for the item. */
	private static View row(ListView list, int item) {
		// Idling first lets a pending adapter change be laid out before the child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getHeaderViewsCount() + item - list.getFirstVisiblePosition());
	}

	/** Taps the part (front or back) of the item's row; the activity it started, if any. */
	private static Intent tapRow(ListView list, int item, int part) {
		row(list, item).findViewById(part).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The list's context is the hosting activity, whose started intents nextStarted reads.
		return nextStarted((android.app.Activity) list.getContext());
	}

	/** Drags the list up from its lower to its upper part. */
	private static void dragUp(ListView list) {
		// Both ends of the drag stay inside the list, at 90% and 10% of its height along the
		// middle, so the whole gesture reaches it.
		drag(list, list.getWidth() / 2f, list.getHeight() * 0.9f, list.getWidth() / 2f, list.getHeight() * 0.1f);
	}

	/** Drags the item's row to the left, opening it. */
	private static void swipeOpen(ListView list, int item) {
		View row = row(list, item);
		// The drag runs along the row's vertical centre from 90% to 10% of the width. The row
		// counts as open when its front part has a negative translationX, that is, has moved left.
		float y = row.getTop() + row.getHeight() / 2f;
		drag(list, list.getWidth() * 0.9f, y, list.getWidth() * 0.1f, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(row.findViewById(R.id.swipe_lsv_front).getTranslationX() < 0);
	}
}
