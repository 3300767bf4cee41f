package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

class LatestGiftRefreshListener implements v  {
	final LatestGiftListFragment fragment;
	
	LatestGiftRefreshListener(LatestGiftListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a_() {
		//刷新
		fragment.pageIndex = 0;
		// Resets to page 0 before loading.
		fragment.loadGifts(10001);
	}

	@Override
	public void b_() {
		//加载更多
		fragment.pageIndex++;
		// pageIndex is advanced before loadGifts is called.
		fragment.loadGifts(10002);
	}

}
