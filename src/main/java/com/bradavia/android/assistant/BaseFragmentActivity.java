/*
 * Shared groundwork for every activity: a FinalBitmap image loader kept in static fields for all
 * activities, a lazily made SwipeBackLayout put round the window in onPostCreate, and Up handled
 * as back. getFinalBitmap rebuilds the loader when the application context changes.
 */
package com.bradavia.android.assistant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import net.tsz.afinal.FinalBitmap;

/**
 * Base of the app's activities (appcompat, so getSupportActionBar works).<br>
 * Hands out one FinalBitmap shared by the whole app (getFinalBitmap, also under the names
 * getImageLoader and getImageFetcher); wraps the screen in a SwipeBackLayout, so a swipe from the
 * left edge closes it (setSwipeBackEnable(false) turns that off); Up in the action bar goes back
 * like the back key.
 */
public class BaseFragmentActivity extends AppCompatActivity {

	/**
	 * The shared image loader, and the application it was made for
	 */
	private static FinalBitmap finalBitmap;
	/**
	 * getFinalBitmap compares it by identity, so a new application context, as each Robolectric
	 * test makes, gets a new loader instead of one bound to an old application.
	 */
	private static Context finalBitmapContext;

	private SwipeBackLayout swipeBackLayout;

	public FinalBitmap getFinalBitmap() {
		// The lock is the class because both fields are static and shared by all activity
		// instances.
		synchronized (BaseFragmentActivity.class) {
			if (finalBitmap == null || finalBitmapContext != getApplicationContext()) {
				finalBitmapContext = getApplicationContext();
				finalBitmap = FinalBitmap.create(finalBitmapContext);
			}
			return finalBitmap;
		}
	}

	public FinalBitmap getImageLoader() {
		return getFinalBitmap();
	}

	public FinalBitmap getImageFetcher() {
		return getFinalBitmap();
	}

	/**
	 * The swipe-back layout; made on first use and put round the screen in onPostCreate
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		// Made on demand, so setSwipeBackEnable works even when called before onPostCreate.
		if (swipeBackLayout == null) {
			swipeBackLayout = new SwipeBackLayout(this);
		}
		return swipeBackLayout;
	}

	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after onCreate, so the content a subclass set there is what gets
		// wrapped.
		getSwipeBackLayout().attachToActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
