/** Stand-in for the vertical view pager library's VerticalViewPager: pages stacked vertically, one in sight at a time. */
package com.sonc.util.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the current page of its {@link PagerAdapter}, which keeps the pages next to it ready.
 * {@link #setCurrentItem(int)} turns to a page (sliding, once laid out, for the time set on
 * {@link #getScroller()}); dragging up or down more than a third of the height turns to the next
 * or previous page.
 */
public class VerticalViewPager extends ViewGroup {

	/**
	 * A page the adapter made.
	 */
	private static class ItemInfo {
		final int position;
		final Object object;

		ItemInfo(int position, Object object) {
			this.position = position;
			this.object = object;
		}
	}

	private final List<ItemInfo> items = new ArrayList<ItemInfo>();
	private final PagerScroller scroller;
	private final int touchSlop;
	private PagerAdapter adapter;
	private int currentItem = 0;
	/** The page being left while a turn runs, else -1. */
	private int leavingItem = -1;

	private boolean dragging = false;
	private float downX;
	private float downY;
	private int downScrollY;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			} else {
				scrollTo(0, 0);
				leavingItem = -1;
				populate();
			}
		}
	};

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new PagerScroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public PagerScroller getScroller() {
		return scroller;
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PagerAdapter adapter) {
		stopScroll();
		if (this.adapter != null) {
			for (ItemInfo info : items) {
				this.adapter.destroyItem(this, info.position, info.object);
			}
		}
		items.clear();
		this.adapter = adapter;
		currentItem = 0;
		scrollTo(0, 0);
		populate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, getHeight() > 0);
	}

	private void setCurrentItem(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() == 0) {
			currentItem = Math.max(0, item);
			return;
		}
		item = Math.max(0, Math.min(adapter.getCount() - 1, item));
		int height = getHeight();
		int diff = item - currentItem;
		if (!smooth || height == 0 || Math.abs(diff) > 1) {
			stopScroll();
			currentItem = item;
			scrollTo(0, 0);
			populate();
			return;
		}
		// keeps the sight where it is, now measured from the new page, then slides to it
		int y = getScrollY() - diff * height;
		stopScroll();
		leavingItem = diff != 0 ? currentItem : -1;
		currentItem = item;
		populate();
		scrollTo(0, y);
		scroller.startScroll(0, y, 0, -y);
		postOnAnimation(scrollStep);
	}

	private void stopScroll() {
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		leavingItem = -1;
	}

	/**
	 * Keeps the pages next to the current one (and the one being left), and no others.
	 */
	private void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int first = Math.max(0, currentItem - 1);
		int last = Math.min(count - 1, currentItem + 1);
		Iterator<ItemInfo> iterator = items.iterator();
		while (iterator.hasNext()) {
			ItemInfo info = iterator.next();
			if ((info.position < first || info.position > last) && info.position != leavingItem) {
				adapter.destroyItem(this, info.position, info.object);
				iterator.remove();
			}
		}
		for (int position = first; position <= last; position++) {
			if (findItem(position) == null) {
				items.add(new ItemInfo(position, adapter.instantiateItem(this, position)));
			}
		}
		requestLayout();
		invalidate();
	}

	private ItemInfo findItem(int position) {
		for (ItemInfo info : items) {
			if (info.position == position) {
				return info;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo info : items) {
			if (adapter.isViewFromObject(child, info.object)) {
				return info;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo info = adapter == null ? null : infoForChild(child);
			if (info == null) {
				continue;
			}
			int top = Math.max(-1, Math.min(1, info.position - currentItem)) * height;
			child.layout(0, top, width, top + height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (dragging) {
				int height = getHeight();
				int min = currentItem > 0 ? -height : 0;
				int max = currentItem < adapter.getCount() - 1 ? height : 0;
				int y = (int) (downScrollY - (ev.getY() - downY));
				scrollTo(0, Math.max(min, Math.min(max, y)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				int third = getHeight() / 3;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollY() > third) {
					setCurrentItem(currentItem + 1, true);
				} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollY() < -third) {
					setCurrentItem(currentItem - 1, true);
				} else {
					setCurrentItem(currentItem, true);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void checkStartDrag(MotionEvent ev) {
		if (dragging) {
			return;
		}
		float dy = ev.getY() - downY;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
			dragging = true;
			stopScroll();
			populate();
			downScrollY = getScrollY();
			downY = ev.getY();
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}
}
