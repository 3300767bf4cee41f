package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

/**
 * Only a_ does work, reloading home data. b_ is empty.
 */
class HomePageRefreshListener implements v  {
	final HomePageTopFragment fragment;
	
	HomePageRefreshListener(HomePageTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a_() {
		//刷新
		fragment.loadRecommend();
	}

	@Override
	public void b_() {
	}

}
