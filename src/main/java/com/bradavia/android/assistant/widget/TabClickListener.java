/*
 * Tab tap handler: moves the pager to the tapped tab's page and tells the reselected listener only
 * when that page was already current.
 */
package com.bradavia.android.assistant.widget;

import android.view.View;

/**
 * A tap on a tab shows its page; a tap on the tab already shown tells the reselected listener.
 */
class TabClickListener implements View.OnClickListener
{
	final IconTabPageIndicator	indicator;

	TabClickListener(IconTabPageIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public void onClick(View view)
	{
		TabView tabView = (TabView)view;
		// Read before setCurrentItem; afterwards it would always equal the new page and every tap
		// would count as a reselect.
		int oldSelected = indicator.viewPager.getCurrentItem();
		int newSelected = tabView.index;
		indicator.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.tabReselectedListener != null)
		{
			indicator.tabReselectedListener.onTabReselected(newSelected);
		}
	}
}
