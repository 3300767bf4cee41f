/** Stand-in for the contact library's SideBarView: an A-Z index bar that scrolls a list to a letter's section. */
package com.travlesky.mycontact.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Draws the letters A to Z and # from top to bottom. Touching or sliding over a letter shows it in
 * the overlay text view (put over the middle of the screen when it has no parent yet) and moves
 * the list to the list position the list's SectionIndexer adapter gives for that letter
 * (getPositionForSection is passed the letter's character code; -1 leaves the list where it is).
 * Letting go hides the overlay.
 */
public class SideBarView extends View {
	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxTextSize;
	private final int preferredWidth;
	private PullToRefreshListView listView;
	private TextView textView;
	private boolean overlayAdded = false;
	private int touchedIndex = -1;

	public SideBarView(Context context) {
		this(context, null);
	}

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics());
		preferredWidth = (int) (24 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellHeight();
		if (cell <= 0) {
			return;
		}
		paint.setTextSize(Math.min(maxTextSize, cell * 0.8f));
		float x = getWidth() / 2f;
		float centerOffset = (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.BLACK : Color.GRAY);
			paint.setFakeBoldText(i == touchedIndex);
			float y = getPaddingTop() + cell * i + cell / 2 - centerOffset;
			canvas.drawText(LETTERS, i, 1, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float cell = cellHeight();
			if (cell <= 0) {
				break;
			}
			int index = (int) ((event.getY() - getPaddingTop()) / cell);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != touchedIndex) {
				touchedIndex = index;
				selectLetter(LETTERS[index]);
				invalidate();
			}
			break;
		default:
			touchedIndex = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		}
		return true;
	}

	private void selectLetter(char letter) {
		showOverlay(letter);
		if (listView == null) {
			return;
		}
		ListView list = listView.getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			if (position >= 0) {
				list.setSelection(position);
			}
		}
	}

	private void showOverlay(char letter) {
		if (textView == null) {
			return;
		}
		if (textView.getParent() == null) {
			View content = getRootView().findViewById(android.R.id.content);
			if (content instanceof FrameLayout) {
				((FrameLayout) content).addView(textView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				overlayAdded = true;
			}
		}
		textView.setText(String.valueOf(letter));
		textView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (overlayAdded && textView != null && textView.getParent() instanceof ViewGroup) {
			((ViewGroup) textView.getParent()).removeView(textView);
		}
		overlayAdded = false;
	}
}
