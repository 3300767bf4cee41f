/*
 * Maps MyGiftsFragment's refresh gestures to paging: onRefresh resets pageIndex to 0 and loads
 * with 10001, while onLoadMore increments pageIndex and loads with 10002.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshLoadMoreListener;

class MyGiftsRefreshListener implements OnRefreshLoadMoreListener {

	
	final MyGiftsFragment fragment;

	MyGiftsRefreshListener(MyGiftsFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onLoadMore() {
		fragment.pageIndex++;
		fragment.loadGifts(10002);
		
	}

	@Override
	public void onRefresh() {
		fragment.pageIndex = 0;
		fragment.loadGifts(10001);
	}

}
