/** Stand-in for the swipe list library's BaseSwipeListViewListener: row taps of a SwipeListView. */
package com.fortysevendeg.swipelistview;

/**
 * Listener of a {@link SwipeListView}; both calls do nothing here. Positions are list positions
 * (header rows included).
 */
public class BaseSwipeListViewListener {

	/**
	 * Called when the front view of a closed row was tapped.
	 */
	public void onClickFrontView(int position) {
	}

	/**
	 * Called when the back view of a row (shown by opening it) was tapped.
	 */
	public void onClickBackView(int position) {
	}
}
