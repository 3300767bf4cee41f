package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

class GameTopRefreshListener implements v {
	final GameTopFragment fragment;
	
	GameTopRefreshListener(GameTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a_() {
		//刷新
		fragment.pageIndex = 0;
		// Resets to page 0 before requesting.
		fragment.loadList(10001);
	}

	@Override
	public void b_() {
		//加载更多
		fragment.pageIndex++;
		// pageIndex is advanced before loadList is called.
		fragment.loadList(10002);
	}

}
