/** Stand-in for the vertical view pager library's PagerAdapter: supplies the pages of a VerticalViewPager. */
package com.sonc.util.verticalviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a {@link VerticalViewPager}.
 */
public abstract class PagerAdapter {

	/**
	 * @return the number of pages
	 */
	public abstract int getCount();

	/**
	 * Adds the page at position to container.
	 *
	 * @return the key object of the page
	 */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/**
	 * Removes the page with the key object from container.
	 */
	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/**
	 * @return whether view is the page of the key object
	 */
	public abstract boolean isViewFromObject(View view, Object object);
}
