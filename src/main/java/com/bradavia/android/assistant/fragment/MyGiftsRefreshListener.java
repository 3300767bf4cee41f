package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.af;

class MyGiftsRefreshListener implements af {

	
	final MyGiftsFragment fragment;

	MyGiftsRefreshListener(MyGiftsFragment param){
		this.fragment=param;
	}
	
	@Override
	public void a() {
		fragment.pageIndex++;
		fragment.loadGifts(10002);
		
	}

	@Override
	public void b() {
		fragment.pageIndex = 0;
		fragment.loadGifts(10001);
	}

}
