/*
 * Adds nothing to FlingViewPager: both constructors pass straight through, so it works from XML
 * and from code.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @Description:顶层页面的ViewPager, the same job as FlingViewPager under the name the top pages use.
 */
public class TopViewPager extends FlingViewPager
{
	public TopViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TopViewPager(Context context)
	{
		super(context);
	}
}
