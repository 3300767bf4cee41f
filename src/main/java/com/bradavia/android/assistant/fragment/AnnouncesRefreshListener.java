package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class AnnouncesRefreshListener implements OnRefreshListener2 {
	final AnnouncesListFragment fragment;
	
	AnnouncesRefreshListener(AnnouncesListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		//刷新
		fragment.pageIndex = 0;
		// pageIndex is reset before requestAnnounces is called, not after.
		fragment.requestAnnounces(10001);
	}

	@Override
	public void onPullUpToRefresh() {
		//加载更多
		fragment.pageIndex++;
		// pageIndex is advanced before requestAnnounces is called.
		fragment.requestAnnounces(10002);
	}

}
