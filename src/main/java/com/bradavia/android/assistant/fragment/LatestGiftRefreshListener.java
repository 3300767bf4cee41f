/*
 * Drives paging of the latest gifts list. Pull-down resets pageIndex to 0 and loads with code
 * 10001; pull-up advances it and loads with 10002.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class LatestGiftRefreshListener implements OnRefreshListener2  {
	final LatestGiftListFragment fragment;
	
	LatestGiftRefreshListener(LatestGiftListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		//刷新
		fragment.pageIndex = 0;
		// The reset comes before the load call.
		fragment.loadGifts(10001);
	}

	@Override
	public void onPullUpToRefresh() {
		//加载更多
		fragment.pageIndex++;
		// pageIndex is advanced before loadGifts is called.
		fragment.loadGifts(10002);
	}

}
