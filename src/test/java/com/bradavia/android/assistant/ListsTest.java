/*
 * Robolectric tests of the paged lists on MainActivity's gift and games tabs, and of their empty
 * and failure paths. The tab helper builds MainActivity and taps a tab. Each test then waits until
 * the list's refresh adapter holds the expected number of items, pages with swipeUp and pullDown,
 * and taps rows to check which detail screen they start. The row and tapRow helpers turn an item
 * index into a ListView position by adding the header count, because the pull-to-refresh list puts
 * header rows ahead of item 0. The error test stops and restarts ApiServer so that the first load
 * fails and the retry succeeds.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GameGiftFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ApiServer;

/** J5 gift tab, J6 games tab, and the rules the paged lists keep. */
public class ListsTest extends AppTestBase {

	@Test
	public void giftTabShowsLatestAndAllGiftsSwitchedByTheActionBarButtons() {
		MainActivity main = tab(1);
		View bar = main.getSupportActionBar().getCustomView();
		Button latest = (Button) bar.findViewById(R.id.btn_text_tab_first);
		Button all = (Button) bar.findViewById(R.id.btn_text_tab_second);
		ViewPager pages = (ViewPager) main.findViewById(R.id.vp_gift_top_pager);
		PullToRefreshListView newest = (PullToRefreshListView) main.findViewById(R.id.lv_latest_gift);
		waitUntil("the latest gifts", () -> count(newest) == 5);
		assertEquals("Star Voyage\n8\nHero Starter\n剩余100%\n", texts(row(newest, 0)));
		// Row 0 of the latest list is Hero Starter, which opens gift 2007; the all-gifts list
		// reaches the same gift at item 6 further down.
		tapRow(newest, 0);
		assertEquals("GiftDetailFragment 2007", target(nextStarted(main)));
		// A load more appends the next page to the end: the first page held 5 items and the second
		// brings 3 more, giving 8.
		swipeUp(newest);
		waitUntil("the next latest gifts", () -> count(newest) == 8);

		// The two buttons act as a toggle: the button for the page shown is disabled and the other
		// is enabled, so after tapping all, latest is enabled and all is not. Tapping latest at
		// the end reverses this.
		all.performClick();
		waitUntil("the all-gifts page", () -> pages.getCurrentItem() == 1);
		assertTrue(latest.isEnabled());
		assertFalse(all.isEnabled());
		PullToRefreshListView everything = (PullToRefreshListView) main.findViewById(R.id.fragment_allgift_list_listview);
		waitUntil("all gifts", () -> count(everything) == 5);
		assertEquals("Star Voyage\n10\nApprentice Pack\n剩余100%\n", texts(row(everything, 0)));
		swipeUp(everything);
		waitUntil("the next page", () -> count(everything) == 8);

		// the A-Z index: a finger on H shows the letter and brings the H gifts into sight
		View index = main.findViewById(R.id.fragment_allgift_sideview);
		ListView rows = everything.getRefreshableView();
		long t = SystemClock.uptimeMillis();
		// The y of 7.5/27 of the height is the centre of band 7 when the index is cut into 27
		// equal bands, counted from 0; the test relies on H being that band.
		index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 7.5f / 27, 0));
		waitUntil("the list to move", () -> rows.getFirstVisiblePosition() > 0);
		// The H must be the last text under the content view, which is where the touched letter is
		// displayed.
		assertTrue(texts(main.findViewById(android.R.id.content)).endsWith("\nH\n"));
		assertTrue(texts(rows).contains("Hero Starter"));
		// tapRow works from item positions, not screen children, so item 6 can be tapped whatever
		// the scroll.
		tapRow(everything, 6);
		assertEquals("GiftDetailFragment 2007", target(nextStarted(main)));

		// A pull-down refresh drops the appended page, and the list goes back to the first 5
		// items.
		pullDown(everything);
		waitUntil("the refresh", () -> count(everything) == 5);
		latest.performClick();
		waitUntil("the latest page", () -> pages.getCurrentItem() == 0);
		assertFalse(latest.isEnabled());
	}

	@Test
	public void gamesTabPagesTheServerListUntilTheLastPageAndOpensTheGame() {
		MainActivity main = tab(2);
		// The third fragment in the manager is taken to be the games page; its pageIndex is 0
		// after the first page and 1 after the second.
		BaseFragment page = (BaseFragment) main.getSupportFragmentManager().getFragments().get(2);
		PullToRefreshListView games = (PullToRefreshListView) main.findViewById(R.id.listFragment);
		waitUntil("the server list", () -> count(games) == 5);
		assertEquals("Star Voyage\nHarbor 1\n2024-06-12 19:00\n", texts(row(games, 0)));
		swipeUp(games);
		waitUntil("the last page", () -> count(games) == 8);
		// A swipe on the last page must send no request: after a second of looper time, pageIndex
		// is still 1 and the count still 8, where a further load would have raised either.
		swipeUp(games);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("the last page asks for no more", 1, page.pageIndex);
		assertEquals(8, count(games));
		pullDown(games);
		// A refresh resets paging, so the count (5) and pageIndex (0) are awaited together.
		waitUntil("the refresh", () -> count(games) == 5 && page.pageIndex == 0);
		tapRow(games, 3);
		assertEquals("GameDetailFragment 1004", target(nextStarted(main)));
	}

	@Test
	public void emptyListShowsTheEmptyText() {
		MainActivity main = tab(2);
		PullToRefreshListView games = (PullToRefreshListView) main.findViewById(R.id.listFragment);
		waitUntil("the server list", () -> count(games) == 5);
		tapRow(games, 3); // Puzzle Garden, a game with no gifts
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.fragmentGameDetailIndicator)).getChildAt(0);
		tabs.getChildAt(0).performClick();
		// The gifts fragment is nested under GameDetailFragment, so it is found by type among that
		// fragment's child fragments, not in the activity's manager.
		BaseFragment gifts = (BaseFragment) detail.getSupportFragmentManager()
				.findFragmentByTag(GameDetailFragment.class.getName()).getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof GameGiftFragment).findFirst().get();
		waitUntil("the empty text", () -> gifts.getEmptyView().isShown());
		assertEquals("暂无礼包", gifts.getEmptyView().getText().toString());
	}

	@Test
	public void failedConnectionAndErrorAnswerShowTheErrorViewAndATapRetries() {
		// The server is stopped before the tab is built, so the very first load fails and must end
		// in the error view rather than in an empty list.
		ApiServer.stop();
		MainActivity main = tab(2);
		BaseFragment page = (BaseFragment) main.getSupportFragmentManager().getFragments().get(2);
		waitUntil("the failure", () -> page.getErrorView().isShown());
		assertEquals("加载失败，点击重试", page.getErrorView().getText().toString());
		ApiServer.start();
		// A tap on the error view retries at once: the loading view shows before any answer, and
		// the error view is hidden once the 5 items arrive.
		page.getErrorView().performClick();
		assertTrue(page.getLoadingView().isShown());
		waitUntil("the retry", () -> count((PullToRefreshListView) main.findViewById(R.id.listFragment)) == 5);
		assertFalse(page.getErrorView().isShown());

		// a gift the server does not know, as an old banner or message may name it
		AppHelper.openGiftDetail(main, "9999");
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		BaseFragment gift = (BaseFragment) detail.getSupportFragmentManager().findFragmentByTag(GiftDetailFragment.class.getName());
		waitUntil("the error answer", () -> gift.getErrorView().isShown());
		assertEquals("no such gift", gift.getErrorView().getText().toString());
		gift.getErrorView().performClick();
		assertTrue(gift.getLoadingView().isShown());
		// A retry of the same unknown id goes through loading and ends in the error view again.
		waitUntil("the answer to the retry", () -> gift.getErrorView().isShown());
	}

	/* ---------- helpers ---------- */

	/** MainActivity on the given tab, chosen by tapping it. */
	private static MainActivity tab(int i) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(i).performClick();
		// The test waits on the pager's current item, not on the click, before returning the
		// activity on that tab.
		waitUntil("tab " + i, () -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == i);
		return main;
	}

	private static int count(PullToRefreshListView list) {
		// Counts the adapter's items, so header rows and items scrolled off screen do not change
		// the result.
		return list.getRefreshAdapter().getItems().size();
	}

	/** The view of a row shown. */
	private static View row(PullToRefreshListView list, int row) {
		ListView rows = list.getRefreshableView();
		// Headers come before item 0 in ListView positions, and getChildAt counts only the
		// children on screen, so the first visible position is subtracted. An item off screen
		// gives null.
		return rows.getChildAt(rows.getHeaderViewsCount() + row - rows.getFirstVisiblePosition());
	}

	private static void tapRow(PullToRefreshListView list, int row) {
		ListView rows = list.getRefreshableView();
		// performItemClick gets the ListView position (headers plus item) and the item index as
		// id; the view argument is null, so the listener is given no row view.
		rows.performItemClick(null, rows.getHeaderViewsCount() + row, row);
	}
}
