/** Stand-in for the ViewPagerIndicator library's IcsLinearLayout: a LinearLayout styled from a theme attribute. */
package com.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout taking its style (divider, showDividers, dividerPadding...) from the style the
 * theme attribute points to.
 */
public class IcsLinearLayout extends LinearLayout {

	public IcsLinearLayout(Context context, int themeAttr) {
		super(context, null, themeAttr);
	}
}
