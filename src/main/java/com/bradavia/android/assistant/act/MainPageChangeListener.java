/*
 * Keeps the action bar in step with the main pager. On page 1 it shows a custom view in place of
 * the title; that view is inflated once and reused. On every other page it hides that view and
 * shows the selected fragment's title.
 */
package com.bradavia.android.assistant.act;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.CheckUtils;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Only selection matters, so the scroll callbacks are left empty.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		//Action操作控制
		View customView = activity.getSupportActionBar().getCustomView();
		
		// The custom view is created the first time page 1 is selected and only toggled with
		// setVisibility afterwards, so it is inflated once.
		if (position == 1) {
			if(CheckUtils.isNotNull(customView))  {
				customView.setVisibility(View.VISIBLE);
			}
			else {
				customView = LayoutInflater.from(activity).inflate(R.layout.main_action_my_gaote_choise_layout,null);

				// The custom view fills the action bar, centred.
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,
						Gravity.CENTER);

				activity.getSupportActionBar().setCustomView(customView, params);
			}
			
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		} else {
			if(CheckUtils.isNotNull(customView)) {
				customView.setVisibility(View.GONE);
			}

			activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
			activity.getSupportActionBar().setDisplayShowCustomEnabled(false);
			
			// getFragmentAt returns null for an index outside the array, and in that case the
			// previous title stays.
			BaseTopFragment fragment = activity.getFragmentAt(position);
			
			if(CheckUtils.isNotNull(fragment)) {
				activity.getSupportActionBar().setTitle(fragment.getTitle());
			}
		}
	}
}
