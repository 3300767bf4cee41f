package com.bradavia.android.assistant.widget;

/**
 * Told when the tab of the page already shown is tapped again.
 */
public interface OnTabReselectedListener
{
	/**
	 * @param position the page of the tapped tab
	 */
	void onTabReselected(int position);
}
