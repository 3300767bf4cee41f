/*
 * End-to-end smoke run of the app start. It drives LoadingActivity until it starts MainActivity,
 * starts that with the same intent, waits for the home page to fill, then taps every tab in turn.
 * For each tab it prints the action bar text and the texts of the fragment at the same index, and
 * saves a picture of the screen on the first tab.
 */
package com.bradavia.android.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bradavia.android.assistant.act.LoadingActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.widget.TopViewPager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches LoadingActivity as Android does, lets its timer pass to
 * MainActivity against the replacement server, and prints what the main screen shows, tab by tab.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Native graphics sets itself up on the first thread that draws, and looks up its JNI classes
		// on the first decode: let both happen on this thread, not on an image loader's.
		new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The decode result is not needed; the call only makes that first decode happen on the
		// test thread.
		BitmapFactory.decodeFile("stubs/server/img/avatar.png");
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitUntil("the loading timer", () -> shadowOf(loading).peekNextStartedActivity() != null);
		// Takes the intent off the queue, so MainActivity is built with exactly what
		// LoadingActivity sent.
		Intent main = nextStarted(loading);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		TopViewPager pager = (TopViewPager) activity.findViewById(R.id.pager);
		// The indicator's first child holds one view per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		// More than five text lines on the first page is taken as the sign that its data has
		// arrived from the server.
		waitUntil("the home page", () -> texts(pager.getChildAt(0)).split("\n").length > 5);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).performClick();
			final int page = i;
			waitUntil("tab " + i, () -> pager.getCurrentItem() == page);
			// Real time lets work on other threads, such as server answers, come in; the waitUntil
			// with an always-true condition then only runs the main looper's due tasks once.
			Thread.sleep(1000);
			waitUntil("tab " + i, () -> true);
			android.support.v7.app.ActionBar bar = activity.getSupportActionBar();
			// A page with a custom action bar view shows its texts joined on one line; otherwise
			// the plain title is printed.
			boolean custom = (bar.getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
			System.out.println("==== tab " + (i + 1) + ": " + (custom ? texts(bar.getCustomView()).replace('\n', ' ') : bar.getTitle()));
			// The fragment at index i of the fragment manager is taken as tab i's page.
			View shown = activity.getSupportFragmentManager().getFragments().get(i).getView();
			System.out.print(texts(shown));
			if (i == 0) {
				saveScreen(activity.getWindow().getDecorView());
			}
		}
	}

	private static void saveScreen(View root) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("(main screen saved to " + file + ")");
		} catch (Throwable e) {
			// Any failure, even an Error from native code, is printed so the run goes on without a
			// picture.
			System.out.println("(no picture: native graphics does not render here: " + e + ")");
		}
	}
}
