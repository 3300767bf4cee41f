/*
 * A single tab of the indicator: a vertical, centred LinearLayout with an icon above a single-line
 * label. It reads the indicator's tabWidth at each measure and, when the natural width is larger,
 * measures again at exactly that width, so long titles cannot widen a tab. index ties the tab to
 * its pager page for the click listener.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of an IconTabPageIndicator: an icon above a one-line label. A tab without an icon
 * resource shows only its label.
 */
class TabView extends LinearLayout
{
	/**
	 * The page this tab stands for.
	 */
	int								index;
	/**
	 * Kept to read tabWidth at measure time, so a change there takes effect on the next measure.
	 */
	private final IconTabPageIndicator	indicator;
	private final ImageView			icon;
	private final TextView				label;

	TabView(IconTabPageIndicator indicator, Context context)
	{
		super(context);
		this.indicator = indicator;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		icon = new ImageView(context);
		label = new TextView(context);
		label.setSingleLine(true);
		label.setGravity(Gravity.CENTER);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The first pass finds the natural width; a second pass runs only when it is too wide.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A tab never grows wider than the width the indicator allows (-1: no limit).
		int maxWidth = indicator.tabWidth;
		// Example: tabWidth 120 and natural width 150 measure the tab again at exactly 120; a
		// tabWidth of 0 or below sets no limit.
		if (maxWidth > 0 && getMeasuredWidth() > maxWidth)
		{
			super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	public ImageView getIcon()
	{
		return icon;
	}

	public TextView getLabel()
	{
		return label;
	}
}
