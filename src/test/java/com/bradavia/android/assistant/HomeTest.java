/*
 * Robolectric tests of the home page, the announcement list and image loading, each opening
 * MainActivity and waiting for the banner title. The home test slides the banner pager, clicks
 * each part and checks the intent it starts. It also checks that the banner's timer thread ends
 * with the screen. The announcement test follows pages and a refresh through the pull-to-refresh
 * list. The image test empties FinalBitmap's memory cache and watches views as they are added, so
 * it can see the placeholder before the server image arrives. It then checks that files are cached
 * under the hashed URL. The helpers add what Robolectric lacks: finding the shown pager page, and
 * running the frames a pager scrolls on.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.image.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tandy.android.fw2.utils.AppUtil;
import com.tandy.android.fw2.utils.codec.HashUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import net.tsz.afinal.FinalBitmap;

/** J4 home page, J9 announcements, J22 images. */
public class HomeTest extends AppTestBase {

	@Test
	public void homePageShowsItsPartsAndEachOpensItsScreen() {
		// Threads alive before the screen opens, so the banner's timer thread can be told apart
		// later.
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = homePage(screen);
		ViewPager banner = (ViewPager) main.findViewById(R.id.vp_home_page_banner);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_home_page_indicators);
		ViewGroup announces = (ViewGroup) main.findViewById(R.id.vvp_announce_list);
		assertEquals("Star Voyage: server Harbor 1 opens on June 12.\nKingdom Tiles summer season starts next week.\n",
				texts(shownPage(announces)));
		// There is one dot per banner page, and the green dot marks the page shown.
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.ic_round_green, dot(dots, 0));
		int first = banner.getCurrentItem();
		// The banner advances on its own timer, so the test waits for the item after the first
		// one.
		waitUntil("the banner to advance", () -> banner.getCurrentItem() == first + 1);
		// Without drawn frames, the pager only reaches the new page when slide runs computeScroll.
		slide(banner);
		assertEquals("Get the Crystal Bundle", ((TextView) main.findViewById(R.id.tv_home_page_banner_title)).getText().toString());
		assertEquals(R.drawable.ic_round_white, dot(dots, 0));
		assertEquals(R.drawable.ic_round_green, dot(dots, 1));

		// each banner opens by its data type; a swipe brings the next (and so may the timer)
		String[] opens = { "GameDetailFragment 1001", "GiftDetailFragment 2003",
				"WebNavigationFragment http://dev.api.example/web/summer-event.html", "browser http://dev.api.example/web/news.html" };
		Set<String> seen = new HashSet<String>();
		// The loop stops after 8 tries or once all four targets are seen, since the timer may also
		// move the banner. The current item can pass 3, so it is taken modulo 4; item 5, for
		// example, expects opens[1], a gift detail.
		for (int i = 0; i < 8 && seen.size() < 4; i++) {
			String expected = opens[banner.getCurrentItem() % 4];
			shownPage(banner).performClick();
			assertEquals(expected, target(nextStarted(main)));
			seen.add(expected);
			float w = banner.getWidth(), y = banner.getHeight() / 2f;
			// This drags from 90% to 10% of the width, a leftward swipe to the next page.
			drag(banner, w * 0.9f, y, w * 0.1f, y);
			slide(banner);
		}
		assertEquals(4, seen.size());

		GridView hot = (GridView) main.findViewById(R.id.gv_home_page_hot_game_list);
		assertEquals("Star Voyage\nRocket Kart\nKingdom Tiles\nPuzzle Garden\n", texts(hot));
		// Clicking cell 1 opens game 1003.
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		assertEquals("GameDetailFragment 1003", target(nextStarted(main)));
		shownPage(announces).performClick();
		assertEquals("AnnouncesListFragment", target(nextStarted(main)));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.lv_common_pull_refresh);
		ListView rows = list.getRefreshableView();
		// Position getHeaderViewsCount() is the first data row, past the list's header views.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		assertEquals("GiftDetailFragment 2007", target(nextStarted(main)));

		pullDown(list);

		assertTrue(texts(list).contains("正在刷新…"));
		waitUntil("the reload", () -> !texts(list).contains("正在刷新…"));
		// After the reload, the list holds five gifts again, with the first row named as below.
		assertEquals(5, list.getRefreshAdapter().getItems().size());
		assertEquals("Hero Starter", ((BaseGiftRespEntity) list.getRefreshAdapter().getItems().get(0)).getName());

		shadowOf(main).clickMenuItem(R.id.item_action_search);
		assertEquals("SearchFragment", target(nextStarted(main)));

		// the banner's timer ends with the screen
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only Timer- threads started after the snapshot count, and there must be exactly one.
			if (!earlier.contains(thread) && thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		assertEquals(1, timers.size());
		screen.pause().stop().destroy();
		// Destroying the screen must stop the timer thread, or this wait fails.
		waitUntil("the banner timer to end", () -> !timers.iterator().next().isAlive());
	}

	@Test
	public void announcementsListPagesAndRefreshes() {
		MainActivity main = homePage();
		shownPage((ViewGroup) main.findViewById(R.id.vvp_announce_list)).performClick();
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.fragment_announces_listview);
		// The first page holds 5 announcements.
		waitUntil("the first page", () -> list.getRefreshAdapter().getItems().size() == 5);
		assertEquals("游戏公告", detail.getSupportActionBar().getTitle());
		assertTrue(texts(list).startsWith("Star Voyage: server Harbor 1 opens on June 12.\n"));
		swipeUp(list);
		// Swiping up loads the next page, 5 + 2 = 7 items, ending with the last announcement.
		waitUntil("the last page", () -> list.getRefreshAdapter().getItems().size() == 7);
		assertTrue(texts(list).endsWith("Golden Key codes are all handed out, thank you!\n"));
		pullDown(list);
		// A pull-down refresh reloads from the first page, so the count returns to 5.
		waitUntil("the refresh", () -> list.getRefreshAdapter().getItems().size() == 5);
	}

	@Test
	@Config(qualifiers = "h1300dp")
	public void listAndDetailImagesComeFromTheServerAfterThePlaceholderAndAreCached() throws Exception {
		// a cold memory cache and a screen tall enough for every gift row, so that the home page's
		// cells and rows ask for their images at once, several of them for one game's image
		ReflectionHelpers.<LruCache<?, ?>>getStaticField(FinalBitmap.class, "MEMORY_CACHE").evictAll();
		MainActivity main = homePage();
		GridView hot = (GridView) main.findViewById(R.id.gv_home_page_hot_game_list);
		ListView gifts = ((PullToRefreshListView) main.findViewById(R.id.lv_common_pull_refresh)).getRefreshableView();
		// Both counts must match with no view still on a non-server image: 4 hot game cells and 5
		// gift rows.
		waitUntil("every image", () -> serverImages(hot, R.id.cr_image) == 4 && serverImages(gifts, R.id.iv_icon) == 5);

		hot.performItemClick(hot.getChildAt(0), 0, 0);
		// The activity is only created and started here, so the listeners can be attached before
		// the pages and rows are laid out.
		ActivityController<DetailFragmentActivity> controller = Robolectric.buildActivity(DetailFragmentActivity.class,
				nextStarted(main)).create().start();
		// the screenshot row as it is put in the list (the pages and the list are built on the coming layout)
		final ImageView[] shot = new ImageView[1];
		final Bitmap[] firstShown = new Bitmap[1];
		// The pager adds pages during layout, and each page's screenshot list adds rows. The first
		// row's image is captured as soon as it is added, while it still shows whatever it started
		// with.
		onChildAdded((ViewGroup) controller.get().findViewById(R.id.vpFragmentGameDetail), page -> {
			View shots = page.findViewById(R.id.hlvFragmentGameInfoThumbnail);
			if (shots != null) {
				onChildAdded((ViewGroup) shots, row -> {
					if (shot[0] == null) {
						shot[0] = (ImageView) row.findViewById(R.id.iv_image);
						firstShown[0] = bitmap(shot[0]);
					}
				});
			}
		});
		controller.postCreate(null).resume().visible();
		// A height of 200 marks the server's screenshot, replacing the placeholder.
		waitUntil("the screenshot", () -> shot[0] != null && bitmap(shot[0]).getHeight() == 200);
		Bitmap placeholder = BitmapFactory.decodeResource(main.getResources(), R.drawable.default_image_vertical);
		// When first added, the row shows the vertical placeholder, compared by height.
		assertEquals(placeholder.getHeight(), firstShown[0].getHeight());
		// The downloaded file is cached at the cache dir followed by the hash of the URL.
		assertTrue(new File(AppUtil.getCacheDir() + HashUtil.hash("http://dev.api.example/img/shot1.png")).isFile());

		// a cached file that does not decode (as on Android, it gives no bitmap) shows no image
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		String broken = "http://dev.api.example/img/broken.png";
		// The bytes are written where the loader looks for this URL, so no download is attempted.
		Files.write(new File(AppUtil.getCacheDir() + HashUtil.hash(broken)).toPath(), "half an image".getBytes());
		ImageView view = new ImageView(main);
		ImageLoader.loadImage(view, broken);
		// Only a view that ends with a BitmapDrawable holding a null bitmap passes here; a view
		// with no drawable would throw in bitmap.
		assertNull(bitmap(view));
	}

	/* ---------- helpers ---------- */

	private static MainActivity homePage() {
		return homePage(Robolectric.buildActivity(MainActivity.class));
	}

	private static MainActivity homePage(ActivityController<MainActivity> screen) {
		MainActivity main = screen.setup().get();
		TextView title = (TextView) main.findViewById(R.id.tv_home_page_banner_title);
		// The banner title is set once the home data has loaded, so callers get a filled page.
		waitUntil("the home page", () -> "Star Voyage is here".contentEquals(title.getText()));
		return main;
	}

	/** How many children of the group show a server image (64 wide) in their image view of that id; -1 while one does not. */
	private static int serverImages(ViewGroup group, int id) {
		int shown = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			ImageView image = (ImageView) group.getChildAt(i).findViewById(id);
			// A view on any image other than a 64 px wide server image makes the whole count -1.
			// With 4 cells all on server images the result is 4; if one still shows the
			// placeholder, it is -1.
			if (image != null && bitmap(image).getWidth() != 64) {
				return -1;
			}
			// Children without an image view of that id are skipped, not counted.
			shown += image == null ? 0 : 1;
		}
		return shown;
	}

	private static int dot(LinearLayout dots, int i) {
		// The shadow records which drawable resource the dot's image was created from.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	private static Bitmap bitmap(ImageView view) {
		// Assumes the view holds a BitmapDrawable; any other drawable, or none, throws.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private interface ChildListener {
		void added(View child);
	}

	private static void onChildAdded(ViewGroup parent, ChildListener listener) {
		// Setting this replaces any hierarchy listener the group already had.
		parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View p, View child) {
				listener.added(child);
			}

			public void onChildViewRemoved(View p, View child) {
			}
		});
	}

	/** The page a pager shows. */
	private static View shownPage(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page is the child whose top-left corner matches the pager's scroll offset.
			if (page.getLeft() == pager.getScrollX() && page.getTop() == pager.getScrollY()) {
				return page;
			}
		}
		// Throws when no child is aligned, for example while a slide is still in progress.
		throw new AssertionError("no page shown");
	}

	/**
	 * Lets a pager slide to its page. Robolectric draws no frames, and a pager moves on as its
	 * frames are drawn (computeScroll): this is that part of the drawing.
	 */
	private static void slide(ViewPager pager) {
		// Runs at least 50 frames of 16 ms, then stops once scrollX is a whole multiple of the
		// width, with a limit of 200 frames. That is 800 ms at least and 3.2 s at most.
		for (int i = 0; i < 200 && (i < 50 || pager.getScrollX() % pager.getWidth() != 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
	}
}
