/*
 * Bridges pull-to-refresh gestures to AllGiftListFragment: pulling down resets pageIndex to 0 and
 * requests with 10001, while pulling up advances pageIndex and requests with 10002.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class AllGiftRefreshListener implements OnRefreshListener2 {

	final AllGiftListFragment fragment;

	AllGiftRefreshListener(AllGiftListFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onPullDownToRefresh() {
		fragment.pageIndex = 0;
		fragment.requestGiftList(10001);
	}

	@Override
	public void onPullUpToRefresh() {
		fragment.pageIndex++;
		fragment.requestGiftList(10002);
	}

}
