/*
 * Sizes the game detail pager once layout is done and places it below the indicator. Its height is
 * the screen height minus the action bar and tab indicator heights. Example: 1920 minus 168 minus
 * 96 gives 1824.
 */
package com.bradavia.android.assistant.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bradavia.android.assistant.BaseFragmentActivity;
import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.AppUtils;

class GameDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GameDetailFragment fragment;
	
	GameDetailLayoutListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		int height = AppUtils.getScreenHeight() - ((BaseFragmentActivity) fragment.getActivity()).getSupportActionBar().getHeight()
		        - fragment.tabIndicator.getHeight();
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		lps.addRule(RelativeLayout.BELOW, R.id.fragmentGameDetailIndicator);
		fragment.viewPager.setLayoutParams(lps);
		// Removing itself keeps this from running again on every later layout pass.
		fragment.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
