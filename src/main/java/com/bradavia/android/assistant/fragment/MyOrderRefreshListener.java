/*
 * Pages the order list. Refresh resets pageIndex to 0 and loads with code 10001; load-more
 * advances pageIndex and loads with 10002.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshLoadMoreListener;

class MyOrderRefreshListener implements OnRefreshLoadMoreListener {
	final MyOrderFragment fragment;
	
	MyOrderRefreshListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// pageIndex is advanced before loadOrders is called.
		fragment.pageIndex++;
		fragment.loadOrders(10002);
	}

	@Override
	public void onRefresh() {
		// The reset precedes the load call.
		fragment.pageIndex = 0;
		fragment.loadOrders(10001);
	}

}
