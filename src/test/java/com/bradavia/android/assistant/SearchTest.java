/*
 * Robolectric tests of the search screen and its results screen, both hosted by
 * DetailFragmentActivity. openSearch goes from MainActivity's menu to SearchFragment and waits for
 * the hot-word tags. Each way of searching (tag, suggestion, button) must start a results screen
 * whose arguments carry the keyword, which keywordOf reads. openResults follows the button path to
 * SearchResultFragment, where the tests check the mixed list of games and gifts, its paging, a
 * failed load and the empty case. dragUp sends a complete down-move-up gesture, so paging is
 * started by the list's own touch handling.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.GiftDetailFragment;
import com.bradavia.android.assistant.fragment.SearchFragment;
import com.bradavia.android.assistant.fragment.SearchResultFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

/** J10 search, J11 search results. */
public class SearchTest extends AppTestBase {

	@Test
	public void searchShowsHotWordsAndSuggestionsAndOpensResultsFromButtonTagAndSuggestion() {
		DetailFragmentActivity search = openSearch();
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.fragment_search_tag_manager);
		assertEquals(10, tags.getChildCount());
		// The first batch fills 10 tags; their order is checked through the start of the joined
		// tag texts.
		assertTrue(texts(tags).startsWith("Star\nKingdom\nRocket\nPuzzle\n"));
		TextView total = (TextView) search.findViewById(R.id.fragment_search_total_count);
		assertEquals("已收录 1280 个游戏和礼包", total.getText().toString());

		// a tag opens the results for its word
		tags.getChildAt(2).performClick();
		// Tag 2 is the third word, Rocket, in the order checked above.
		assertEquals("Rocket", keywordOf(nextStarted(search)));

		// typing asks for suggestions; tapping one opens its results
		AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.fragment_search_input);
		input.setText("kin");
		// Suggestions arrive asynchronously, so the wait needs both an adapter and a showing popup
		// before the items are read.
		waitUntil("the suggestions", () -> input.getAdapter() != null && input.isPopupShowing());
		assertEquals("Kingdom Tiles", input.getAdapter().getItem(0));
		assertEquals("Kingdom", input.getAdapter().getItem(1));
		// The drop-down list is private to AutoCompleteTextView, so it is read by reflection from
		// the mPopup field; item 0 is clicked with a row view the adapter builds.
		ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
		dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
		assertEquals("Kingdom Tiles", keywordOf(nextStarted(search)));

		// the button searches the typed word; running the search counts on the server, which the
		// change button then shows with the next hot words
		input.setText("Star");
		search.findViewById(R.id.fragment_search).performClick();
		Intent results = nextStarted(search);
		assertEquals("Star", keywordOf(results));
		DetailFragmentActivity shown = Robolectric.buildActivity(DetailFragmentActivity.class, results).setup().get();
		// The results screen must actually run the search for the server to count it; only then
		// does the change button's reload show 1281, one more than the 1280 shown before.
		waitUntil("the results", () -> texts(shown.findViewById(R.id.container)).contains("Star Voyage"));
		search.findViewById(R.id.fragment_search_action_refresh_hotword).performClick();
		waitUntil("the new total", () -> total.getText().toString().contains("1281"));
		assertEquals(10, tags.getChildCount());
		// The new batch starts with different words, so the change button replaced the tags and
		// kept their number at 10.
		assertTrue(texts(tags).startsWith("Hero\nKey\nStar\n"));
	}

	@Test
	public void emptyKeywordToastsAndOpensNothing() {
		DetailFragmentActivity search = openSearch();
		((TextView) search.findViewById(R.id.fragment_search_input)).setText("   ");
		search.findViewById(R.id.fragment_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(search));
	}

	@Test
	public void resultsListGamesAndGiftsPagedAndOpenTheirDetails() {
		DetailFragmentActivity results = openResults("e");
		PullToRefreshListView list = (PullToRefreshListView) results.findViewById(R.id.components_refresh_list_view_list);
		ListView rows = list.getRefreshableView();
		// The ListView adapter's count also takes in header and footer rows, so the exact number
		// of items is read from the refresh adapter after the wait.
		waitUntil("page 1", () -> rows.getAdapter().getCount() > 2);
		// 4 games first, then 5 of the 6 gifts with an "e"; the last page brings the sixth
		assertEquals(9, list.getRefreshAdapter().getItems().size());
		// Game rows come before any gift, each showing name, type and download count.
		assertTrue(texts(rows).startsWith("Star Voyage\nRPG\n15320次下载\nKingdom Tiles"));
		// a pull-down refresh ends with the first page, and load more goes on from there
		pullDown(list);
		waitUntil("the refresh", () -> !texts(list).contains("正在刷新…"));
		// a load more that fails ends, and the next one asks for the same page
		ApiServer.stop();
		// With the server down, the list is dragged (up to 10 times) until the loading label
		// appears, so the wait after it sees a load that really started and then failed.
		for (int i = 0; i < 10 && !texts(list).contains("正在加载…"); i++) {
			dragUp(rows);
		}
		waitUntil("the failed load", () -> !texts(list).contains("正在加载…"));
		ApiServer.start();
		// With the server back, drags repeat while the count stays 9. The failed page must be
		// asked for again, adding exactly the sixth gift to reach 10.
		for (int i = 0; i < 10 && list.getRefreshAdapter().getItems().size() == 9; i++) {
			dragUp(rows);
			waitUntil("the drag", () -> true);
		}
		waitUntil("page 2", () -> list.getRefreshAdapter().getItems().size() == 10);
		// Drags continue, up to 5, until the last gift, Hero Starter, is shown.
		for (int i = 0; i < 5 && !texts(rows).contains("Hero Starter\n"); i++) {
			dragUp(rows);
			waitUntil("the drag", () -> true);
		}
		assertTrue(texts(rows).contains("Hero Starter\n"));

		// Position 1 is the first game, Star Voyage (1001), so position 0 is the header. Position
		// 10 is the tenth item, the last gift, 2007.
		rows.performItemClick(null, 1, 0);
		Intent game = nextStarted(results);
		assertEquals(GameDetailFragment.class.getName(), game.getStringExtra("KEY_FRAGMENT_NAME"));
		assertEquals("1001", game.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_GAME_ID"));
		rows.performItemClick(null, 10, 0);
		Intent gift = nextStarted(results);
		assertEquals(GiftDetailFragment.class.getName(), gift.getStringExtra("KEY_FRAGMENT_NAME"));
		assertEquals("2007", gift.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_GIFT_ID"));
	}

	@Test
	public void noResultsShowTheEmptyMessage() {
		DetailFragmentActivity results = openResults("zzz");
		TextView empty = (TextView) results.findViewById(R.id.base_empty);
		// With no match, base_empty becomes visible and carries the no-results text.
		waitUntil("the empty message", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关的游戏或礼包", empty.getText().toString());
	}

	/** Opens Search from the home page's menu and waits for the hot words. */
	private DetailFragmentActivity openSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// clickMenuItem runs the activity's options-item handling with the search item's id.
		shadowOf(main).clickMenuItem(R.id.item_action_search);
		Intent intent = nextStarted(main);
		assertEquals(SearchFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		DetailFragmentActivity search = Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
		// The method returns only after the hot words have loaded, so callers can read the tags at
		// once.
		waitUntil("the hot words", () -> ((ViewGroup) search.findViewById(R.id.fragment_search_tag_manager)).getChildCount() > 0);
		return search;
	}

	/** Searches the keyword with the button and opens the results screen it starts. */
	private DetailFragmentActivity openResults(String keyword) {
		DetailFragmentActivity search = openSearch();
		((TextView) search.findViewById(R.id.fragment_search_input)).setText(keyword);
		search.findViewById(R.id.fragment_search).performClick();
		Intent intent = nextStarted(search);
		assertEquals(SearchResultFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		return Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
	}

	private static String keywordOf(Intent intent) {
		// The test fails unless the intent targets SearchResultFragment, and only then is the
		// keyword read from the fragment arguments.
		assertEquals(SearchResultFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		return intent.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_SEARCH_KEYWORD");
	}

	/** A finger drag from the lower to the upper part of the list. */
	private static void dragUp(View list) {
		long t = SystemClock.uptimeMillis();
		// All events share one down time. The moves go 10 ms apart in 5 equal steps from 80% to
		// 10% of the height; on a 1000 px list that is 800, 660, 520, 380, 240, 100.
		float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.1f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
		}
		// The up event at 60 ms ends the gesture, so the next dragUp begins a fresh one.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
	}
}
