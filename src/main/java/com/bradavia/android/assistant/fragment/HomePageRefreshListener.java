package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Only onPullDownToRefresh does work, reloading home data. onPullUpToRefresh is empty.
 */
class HomePageRefreshListener implements OnRefreshListener2  {
	final HomePageTopFragment fragment;
	
	HomePageRefreshListener(HomePageTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		//刷新
		fragment.loadRecommend();
	}

	@Override
	public void onPullUpToRefresh() {
	}

}
