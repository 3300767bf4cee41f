/*
 * Pull-down resets pageIndex to 0 and loads with code 10001; pull-up advances pageIndex and loads
 * with 10002. The index changes before each loadList call.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class GameTopRefreshListener implements OnRefreshListener2 {
	final GameTopFragment fragment;
	
	GameTopRefreshListener(GameTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh() {
		//刷新
		fragment.pageIndex = 0;
		fragment.loadList(10001);
	}

	@Override
	public void onPullUpToRefresh() {
		//加载更多
		fragment.pageIndex++;
		fragment.loadList(10002);
	}

}
