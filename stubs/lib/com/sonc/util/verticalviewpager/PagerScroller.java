/** Stand-in for the vertical view pager library's scroller: a Scroller whose page turns last a set time. */
package com.sonc.util.verticalviewpager;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scroller of a {@link VerticalViewPager}.
 */
public class PagerScroller extends Scroller {
	private int duration = 400;

	public PagerScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	/**
	 * Sets how long a page turn lasts.
	 */
	public void setDuration(int durationMillis) {
		duration = durationMillis;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
