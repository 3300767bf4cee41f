/** Stand-in for the pull-to-refresh library's PullToRefreshBase: a list with pull-down refresh and load-more at its end. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.assistant.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Holds a list (the refreshable view). Its first header row is the pull indicator: dragging down
 * while the list is at its top stretches it, and letting go past the threshold starts a refresh
 * (the listener's refresh call) that lasts until {@link #onRefreshComplete()}. Its last footer row
 * shows while a load-more runs: reaching the end of the list, with load-more on
 * ({@link #setLoadMoreEnabled(boolean)}) and the no-more flag off ({@link #setNoMoreData(boolean)}),
 * calls the listener's load-more once until {@link #onLoadMoreComplete()}.
 *
 * @param <T> the list type
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

	/**
	 * Pull mode: whether the pull-down gesture refreshes.
	 */
	public enum Mode {
		/** No pull-down refresh. */
		DISABLED,
		/** Pulling down at the top of the list refreshes (the default). */
		PULL_FROM_START
	}

	/**
	 * Refresh listener: pull-down refresh and load-more at the end.
	 */
	public interface OnRefreshListener2 {
		/**
		 * Called when the user pulled the list down far enough to refresh.
		 */
		void onPullDownToRefresh();

		/**
		 * Called when the end of the list was reached while load-more is on.
		 */
		void onPullUpToRefresh();
	}

	/**
	 * Paging listener: load-more at the end and pull-down refresh.
	 */
	public interface OnRefreshLoadMoreListener {
		/**
		 * Called when the end of the list was reached while load-more is on.
		 */
		void onLoadMore();

		/**
		 * Called when the user pulled the list down far enough to refresh.
		 */
		void onRefresh();
	}

	private final T refreshableView;
	private final TextView headerText;
	private final TextView footerText;
	private final int touchSlop;
	private final int refreshHeight;

	private RefreshAdapter refreshAdapter;
	private OnRefreshListener2 refreshListener;
	private OnRefreshLoadMoreListener pageListener;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean loadMoreEnabled = true;
	private boolean noMore = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	private boolean dragging = false;
	private float initialX;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		headerText = createIndicator(context);
		FrameLayout header = new FrameLayout(context);
		header.addView(headerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		setHeaderHeight(0);
		refreshableView.addHeaderView(header, null, false);

		footerText = createIndicator(context);
		footerText.setText("正在加载…");
		footerText.setVisibility(View.GONE);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(footerText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
		refreshableView.addFooterView(footer, null, false);

		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
				checkLoadMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollState != SCROLL_STATE_IDLE) {
					checkLoadMore();
				}
			}
		});
	}

	/**
	 * @return the list this view holds
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static TextView createIndicator(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		if (mode == Mode.DISABLED && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		refreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshLoadMoreListener listener) {
		pageListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	/**
	 * Shows the adapter's items in the list.
	 */
	public void setRefreshAdapter(ArrayListAdapter<?> adapter) {
		refreshAdapter = adapter == null ? null : new RefreshAdapter(adapter);
		refreshableView.setAdapter(adapter);
	}

	public RefreshAdapter getRefreshAdapter() {
		return refreshAdapter;
	}

	/**
	 * Adds a header row below the pull indicator.
	 */
	public void addHeaderView(View headerView) {
		refreshableView.addHeaderView(headerView);
	}

	/**
	 * Puts the items at the head of the adapter and ends the refresh.
	 */
	public void onRefreshComplete(List<?> items) {
		if (refreshAdapter != null) {
			refreshAdapter.prepend(items);
		}
		onRefreshComplete();
	}

	/**
	 * Puts the items at the tail of the adapter and ends the load-more.
	 */
	public void onLoadMoreComplete(List<?> items) {
		if (refreshAdapter != null) {
			refreshAdapter.append(items);
		}
		onLoadMoreComplete();
	}

	/**
	 * Turns load-more on or off; a load-more under way counts as ended.
	 */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		onLoadMoreComplete();
	}

	/**
	 * Sets the no-more flag: while set, reaching the end loads nothing.
	 */
	public void setNoMoreData(boolean noMore) {
		this.noMore = noMore;
	}

	/**
	 * Ends the refresh: the pull indicator closes.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * Ends the load-more: the footer hides and the next arrival at the end loads again.
	 */
	public void onLoadMoreComplete() {
		loadingMore = false;
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Sets the pull indicator's height; closed, it keeps 1px, as the list drops rows of no height
	 * from its top.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerText.getLayoutParams();
		params.height = Math.max(1, height);
		headerText.setLayoutParams(params);
		headerText.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
		if (refreshing) {
			headerText.setText("正在刷新…");
		} else if (height >= refreshHeight) {
			headerText.setText("松开刷新");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private void checkLoadMore() {
		if (!loadMoreEnabled || noMore || loadingMore || refreshing || refreshAdapter == null
				|| refreshAdapter.getAdapter().getCount() == 0) {
			return;
		}
		T list = refreshableView;
		if (list.getFirstVisiblePosition() + list.getChildCount() < list.getCount() - list.getFooterViewsCount()) {
			return;
		}
		loadingMore = true;
		footerText.setVisibility(View.VISIBLE);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh();
		}
		if (pageListener != null) {
			pageListener.onLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		setHeaderHeight(refreshHeight);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh();
		}
		if (pageListener != null) {
			pageListener.onRefresh();
		}
	}

	private boolean isListAtTop() {
		T list = refreshableView;
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			dragging = false;
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = ev.getX();
			initialY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - initialY;
			if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - initialX) && isListAtTop()) {
				dragging = true;
				initialY = ev.getY();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight((int) Math.max(0, (ev.getY() - initialY) / 2));
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			if (headerText.getLayoutParams().height >= refreshHeight) {
				startRefresh();
			} else {
				setHeaderHeight(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			setHeaderHeight(0);
			break;
		default:
			break;
		}
		return true;
	}
}
