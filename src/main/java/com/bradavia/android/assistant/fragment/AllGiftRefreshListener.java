package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

class AllGiftRefreshListener implements v {

	final AllGiftListFragment fragment;

	AllGiftRefreshListener(AllGiftListFragment param) {
		this.fragment = param;
	}


	@Override
	public void a_() {
		fragment.pageIndex = 0;
		fragment.requestGiftList(10001);
	}

	@Override
	public void b_() {
		fragment.pageIndex++;
		fragment.requestGiftList(10002);
	}

}
