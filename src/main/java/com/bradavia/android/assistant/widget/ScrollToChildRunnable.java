/*
 * Centres one tab in the indicator's scroll view by smooth scrolling, then marks that no scroll is
 * pending.
 */
package com.bradavia.android.assistant.widget;

import android.view.View;

/**
 * Scrolls the indicator so the given tab sits in its middle, then clears the pending runnable.
 */
class ScrollToChildRunnable implements Runnable
{
	final IconTabPageIndicator	indicator;
	private final View			tabView;

	ScrollToChildRunnable(IconTabPageIndicator indicator, View tabView)
	{
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run()
	{
		if (tabView != null)
		{
			// Example: indicator 400 wide, tab 100 wide at left 500 gives 500 - 150 = 350, placing
			// the tab at 150..250, the middle.
			int scrollX = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
			indicator.smoothScrollTo(scrollX, 0);
		}
		// Cleared even without a tab, so the indicator can post a new scroll.
		indicator.scrollRunnable = null;
	}
}
