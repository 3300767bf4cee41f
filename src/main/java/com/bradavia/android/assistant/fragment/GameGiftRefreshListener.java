/*
 * Passes pull-up gestures on a game's gift list to the fragment's loadGifts; no request code is
 * given and no page index is changed here.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class GameGiftRefreshListener implements OnRefreshListener2 {
	final GameGiftFragment fragment;
	
	GameGiftRefreshListener(GameGiftFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * onPullDownToRefresh is empty, so only onPullUpToRefresh loads gifts.
	 */
	@Override
	public void onPullDownToRefresh() {
	}

	@Override
	public void onPullUpToRefresh() {
		//加载更多
		fragment.loadGifts();
	}

}
