/** Stand-in for the pull-to-refresh library's SwipePullToRefreshListView: a PullToRefreshBase holding a SwipeListView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * Pull-to-refresh list whose rows open to the left, for layouts.
 */
public class SwipePullToRefreshListView extends PullToRefreshBase<SwipeListView> {

	public SwipePullToRefreshListView(Context context) {
		super(context);
	}

	public SwipePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeListView(context);
	}
}
