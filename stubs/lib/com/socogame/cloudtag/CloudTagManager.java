/** Stand-in for the cloud tag library's CloudTagManager: a view group showing words as a cloud of tappable tags. */
package com.socogame.cloudtag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its tags out in centred rows, wrapping when a row is full. The tags vary in size and
 * colour by their order. A tap on a tag calls the item click listener with the tag's view.
 */
public class CloudTagManager extends ViewGroup {
	private static final float[] TEXT_SIZES_SP = {18, 14, 16, 15, 17};
	private static final int[] TEXT_COLORS = {0xFF2E9AFE, 0xFFFF8000, 0xFF31B404, 0xFFDF0174, 0xFF6A0888};

	private final int spacing;
	private View.OnClickListener itemClickListener;

	public CloudTagManager(Context context) {
		this(context, null);
	}

	public CloudTagManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	/**
	 * Adds a tag for the word at the end of the cloud.
	 */
	public void addTag(String word) {
		int index = getChildCount();
		CloudTagView tag = new CloudTagView(getContext());
		tag.setText(word);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[index % TEXT_SIZES_SP.length]);
		tag.setTextColor(TEXT_COLORS[index % TEXT_COLORS.length]);
		tag.setOnClickListener(itemClickListener);
		addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Removes every tag.
	 */
	public void clearTags() {
		removeAllViews();
	}

	/**
	 * Shows the tags added so far.
	 *
	 * @param mode the library's entrance effect; tags appear at once here
	 */
	public void showTags(int mode) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxRowWidth = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
		int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, maxRowWidth), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int rowWidth = 0;
		int rowHeight = 0;
		int widest = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			int w = child.getMeasuredWidth();
			if (rowWidth > 0 && rowWidth + spacing + w > maxRowWidth) {
				widest = Math.max(widest, rowWidth);
				height += rowHeight + spacing;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += (rowWidth > 0 ? spacing : 0) + w;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		widest = Math.max(widest, rowWidth);
		height += rowHeight;

		int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRowWidth = r - l - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop();
		int rowStart = 0;
		while (rowStart < getChildCount()) {
			// gathers one row, then lays it out centred
			int rowWidth = 0;
			int rowHeight = 0;
			int rowEnd = rowStart;
			for (; rowEnd < getChildCount(); rowEnd++) {
				View child = getChildAt(rowEnd);
				if (child.getVisibility() == GONE) {
					continue;
				}
				int w = child.getMeasuredWidth();
				if (rowWidth > 0 && rowWidth + spacing + w > maxRowWidth) {
					break;
				}
				rowWidth += (rowWidth > 0 ? spacing : 0) + w;
				rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			}
			int left = getPaddingLeft() + Math.max(0, (maxRowWidth - rowWidth) / 2);
			for (int i = rowStart; i < rowEnd; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == GONE) {
					continue;
				}
				int childTop = top + (rowHeight - child.getMeasuredHeight()) / 2;
				child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + spacing;
			}
			top += rowHeight + spacing;
			rowStart = rowEnd;
		}
	}

	/**
	 * One tag of the cloud.
	 */
	public static class CloudTagView extends TextView {

		public CloudTagView(Context context) {
			super(context);
			int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
		}
	}
}
