package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.af;

/**
 * Reload on page gestures.
 */
class MyOrderRefreshListener implements af {
	final MyOrderFragment fragment;
	
	MyOrderRefreshListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// pageIndex is advanced before loadOrders is called.
		fragment.pageIndex++;
		fragment.loadOrders(10002);
	}

	@Override
	public void b() {
		// Resets to page 0 before reloading.
		fragment.pageIndex = 0;
		fragment.loadOrders(10001);
	}

}
