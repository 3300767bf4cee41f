package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

class GameGiftRefreshListener implements v {
	final GameGiftFragment fragment;
	
	GameGiftRefreshListener(GameGiftFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * a_ is empty, so only b_ loads gifts.
	 */
	@Override
	public void a_() {
	}

	@Override
	public void b_() {
		//加载更多
		fragment.loadGifts();
	}

}
