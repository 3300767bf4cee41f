/** Stand-in for the ViewPagerIndicator library's IconPagerAdapter: a pager adapter that gives each page an icon. */
package com.viewpagerindicator;

/**
 * Implemented by pager adapters whose pages have icons.
 */
public interface IconPagerAdapter {
	/**
	 * @return the drawable resource id of the page's icon
	 */
	int getIconResId(int index);
}
