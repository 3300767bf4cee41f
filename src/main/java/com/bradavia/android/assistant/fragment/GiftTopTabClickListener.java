/*
 * Moves the gift top pager to page 0 or 1 with a smooth scroll when the first or second tab button
 * is tapped. Clicks on other views, or clicks before the pager exists, do nothing.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;

import com.bradavia.android.assistant.R;
import com.tandy.android.fw2.utils.CheckUtils;

class GiftTopTabClickListener implements View.OnClickListener {
	final GiftTopFragment fragment;
	
	GiftTopTabClickListener(GiftTopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!CheckUtils.isNull(fragment.viewPager)) {
			switch (v.getId()) {
			case R.id.btn_text_tab_first:{
				fragment.viewPager.setCurrentItem(0, true);
				break;
			}
			case R.id.btn_text_tab_second:{
				fragment.viewPager.setCurrentItem(1, true);
				break;
			}
			}
		}
	}

}
