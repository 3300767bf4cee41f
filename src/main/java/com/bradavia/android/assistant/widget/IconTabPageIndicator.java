/*
 * Horizontal strip of icon-and-label tabs kept in step with a ViewPager. setViewPager registers
 * the indicator as the pager's page change listener and builds one equal-width tab per page in
 * notifyDataSetChanged. Page selections flow into setCurrentItem, which marks the matching tab,
 * recolours labels and posts a scroll to it, while scroll events are forwarded to any listener
 * given to setOnPageChangeListener. setViewPager must run before notifyDataSetChanged or
 * setCurrentItem.
 */
package com.bradavia.android.assistant.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bradavia.android.assistant.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.IcsLinearLayout;
import com.viewpagerindicator.PageIndicator;

/**
 * @Description:指示器
 * 支持Icon类型
 * Option
 * 	1.点击事件监听
 */
public class IconTabPageIndicator extends HorizontalScrollView implements PageIndicator
{
	private static final CharSequence	EMPTY_TITLE	= "";
	/**
	 * The one pending scroll task; scrollToChild replaces it, and it is re-posted or removed as
	 * the view attaches to or detaches from the window.
	 */
	Runnable									scrollRunnable;
	/**
	 * One click listener and one long-click listener are shared by every tab; each tab carries its
	 * own index.
	 */
	private final OnClickListener		tabClickListener					= new TabClickListener(this);
	private final OnLongClickListener	tabLongClickListener				= new TabLongClickListener(this);
	private int                        currentItem;
	private ViewPager.OnPageChangeListener	   pageChangeListener;
	/**
	 * 该IconTabPageIndicator指定的ViewPager
	 */
	ViewPager                         viewPager;
	private final IcsLinearLayout tabLayout;
	int                                        tabWidth;
	OnTabReselectedListener tabReselectedListener;
	
	public IconTabPageIndicator(Context context)
	{
		this(context, null);
	}

	public IconTabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
		addView(tabLayout,new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * @Description:定位到指定物体
	 * 
	 * @param position
	 */
	private void scrollToChild(int position)
	{
		// tab视图
		View tabView = tabLayout.getChildAt(position);
		if (scrollRunnable != null)
		{
			removeCallbacks(scrollRunnable);
		}
		// Removing the previous task first leaves only the latest selection's scroll pending.
		scrollRunnable = new ScrollToChildRunnable(this,tabView);
		post(scrollRunnable);
	}

	/**
	 * @Description:add a tab to view
	 */
	private void addTab(int index, CharSequence title, int iconResId)
	{
		TabView tabView = new TabView(this, getContext());
		tabView.index = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setOnLongClickListener(tabLongClickListener);
		tabView.setBackgroundResource(R.drawable.bg_transparent);
		tabView.getIcon().setImageResource(iconResId);
		tabView.getLabel().setText(title);
		tabView.setContentDescription(title);
		// Width 0 with weight 1 gives every tab an equal share of the strip.
		tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}
	
	/**
	 * Icon tabs skip a page without an icon; TextTabPageIndicator answers false and keeps it.
	 */
	boolean needsIcons()
	{
		return true;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Rebuilds every tab from scratch and dereferences viewPager, so a pager must already be
		// bound.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Icons come only from an IconPagerAdapter. A page whose icon id is 0 is an error.
		IconPagerAdapter ia = (adapter instanceof IconPagerAdapter) ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			CharSequence title = adapter.getPageTitle(i);
			if (title == null)
			{
				title = EMPTY_TITLE;
			}
			int iconResId = 0;
			if (ia != null)
			{
				iconResId = ia.getIconResId(i);
			}
			// With needsIcons() returning true, an adapter that is not an IconPagerAdapter, or a
			// page with icon id 0, raises IllegalArgumentException before that tab is added.
			if (iconResId == 0 && needsIcons())
			{
				throw new IllegalArgumentException("You MUST set IconResId in your IconPagerAdapter's implementer");
			}
			addTab(i, title, iconResId);
		}
		// Clamps the selection to the new page count: with 5 selected and 3 pages it becomes 2;
		// with no pages it becomes -1 and no tab is marked.
		if (currentItem >= count)
		{
			currentItem = count - 1;
		}
		setCurrentItem(currentItem);
		requestLayout();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (scrollRunnable != null)
		{
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (scrollRunnable != null)
		{
			removeCallbacks(scrollRunnable);
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		setFillViewport(lockedExpanded);
		int childCount = tabLayout.getChildCount();
		if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST))
		{
			if (childCount > 2)
			{
				// With an exact or at-most width and three or more tabs each gets 40%, e.g. 432 px
				// of 1080; with two, half, 540 px; otherwise tabWidth is -1.
				tabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} 
			else
			{
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} 
		else
		{
			tabWidth = -1;
		}
		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();
		if (lockedExpanded && oldWidth != newWidth)
		{
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(currentItem);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (pageChangeListener != null)
		{
			pageChangeListener.onPageScrollStateChanged(state);
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (pageChangeListener != null)
		{
			pageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
		}
		
	}

	@Override
	public void onPageSelected(int position)
	{
		// Tabs are synced before forwarding, so an outside listener sees the indicator already
		// updated.
		setCurrentItem(position);
		if (pageChangeListener != null)
		{
			pageChangeListener.onPageSelected(position);
		}
		
	}

	@Override
	public void setCurrentItem(int item)
	{
		if (viewPager == null)
		{
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		currentItem = item;
		// When this changes the pager's page, the pager calls onPageSelected, which re-enters here
		// with the same position.
		viewPager.setCurrentItem(item);
		int tabCount = tabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++)
		{
			View child = tabLayout.getChildAt(i);
			boolean isSelected = i == item;
			TabView tabView = (TabView)child;
			tabView.setSelected(isSelected);
			tabView.getIcon().setSelected(isSelected);
			if (isSelected)
			{
				//选中与未选中时字体颜色的变换
				int selectedColor = getResources().getColor(R.color.app_theme_color);
				tabView.getLabel().setTextColor(selectedColor);
			}
			else
			{
				int unSelectedColor = getResources().getColor(android.R.color.white);
				tabView.getLabel().setTextColor(unSelectedColor);
			}
			if (isSelected)
			{
				scrollToChild(item);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageChangeListener = listener;
		
	}
	
	public void setOnTabReselectedListener(OnTabReselectedListener listener)
	{
		tabReselectedListener = listener;
	}

	@Override
	public void setViewPager(ViewPager view)
	{
		if (viewPager == view)
		{
			return;
		}
		if (viewPager != null)
		{
			// Clears the listener on the previously bound pager before switching.
			viewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null)
		{
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition)
	{
		// Applied after the tabs are built, so it overrides the selection left by
		// notifyDataSetChanged.
		setViewPager(view);
		setCurrentItem(initialPosition);
	}


}
