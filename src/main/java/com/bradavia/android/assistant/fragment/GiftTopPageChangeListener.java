/*
 * Keeps the two gift top tab buttons in step with the pager. Only one of them is enabled at a
 * time, chosen by whether page 0 is the selected page.
 */
package com.bradavia.android.assistant.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.tandy.android.fw2.utils.CheckUtils;

class GiftTopPageChangeListener implements OnPageChangeListener {
	final GiftTopFragment fragment;
	
	GiftTopPageChangeListener(GiftTopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// Selections made before both buttons exist are ignored.
		if (!CheckUtils.isNull(fragment.secondTabButton) && !CheckUtils.isNull(fragment.firstTabButton)) {
			// Page 0 enables firstTabButton and disables secondTabButton. Any other page swaps them.
			boolean enable = pageIndex == 0;
			fragment.firstTabButton.setEnabled(enable);
			fragment.secondTabButton.setEnabled(!enable);
		}
	}
}
