/*
 * Text-only indicator: it differs from IconTabPageIndicator only by answering false to needsIcons;
 * everything else is inherited.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @Description:指示器
 * 文字类型: IconTabPageIndicator whose tabs show the page titles only, so any PagerAdapter fits.
 */
public class TextTabPageIndicator extends IconTabPageIndicator
{
	public TextTabPageIndicator(Context context)
	{
		this(context, null);
	}

	public TextTabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	boolean needsIcons()
	{
		return false;
	}
}
