/*
 * Opens the detail screen for a tapped gift in the all-gifts list. The tap position is shifted by
 * the list's header count to find the adapter entry. That entry's id and type go to
 * openGiftDetailWithOption, and a null entry is logged as an error instead.
 */
package com.bradavia.android.assistant.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class AllGiftItemClickListener implements AdapterView.OnItemClickListener {
	final AllGiftListFragment fragment;
	
	AllGiftItemClickListener(AllGiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View targetView, int position, long id) {
		// Example: with one header row, a tap at position 1 reads adapter entry 0.
		BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.listView.getRefreshAdapter().getItem(
		        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
		if (CheckUtils.isNull(giftRespEntity)) {
			Log.e(AllGiftListFragment.TAG, "出错了！BaseGiftRespEntity为空！");
		} else {
			AppHelper.openGiftDetailWithOption(fragment.getActivity(), giftRespEntity.getId(), giftRespEntity.getType());
		}
	}

}
