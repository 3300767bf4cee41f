/*
 * Pager listener for the game detail screen: each settled page selection tells the fragment to
 * redraw its action button; the scroll callbacks are left empty.
 */
package com.bradavia.android.assistant.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Shows the action button that fits the selected page: subscribe on the gift page, open or
 * download on the others.
 */
class GameDetailPageChangeListener implements OnPageChangeListener {
	final GameDetailFragment fragment;
	
	GameDetailPageChangeListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Scroll state and progress do not change the button; only the final selection does.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// updateActionButton reads the pager's current item, which is already position here.
		fragment.updateActionButton();
	}
}
