/*
 * Opens gift details for a tapped row in the latest gifts list. The adapter entry comes from the
 * tap position minus the header count, and a null entry is logged as an error instead of opening
 * anything.
 */
package com.bradavia.android.assistant.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class LatestGiftItemClickListener implements AdapterView.OnItemClickListener {
	final LatestGiftListFragment fragment;
	
	LatestGiftItemClickListener(LatestGiftListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View targetView, int position, long id) {
		// Example: one header row and position 3 read entry 2.
		BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.refreshListView.getRefreshAdapter().getItem(
		        position - fragment.refreshListView.getRefreshableView().getHeaderViewsCount());
		if (CheckUtils.isNull(giftRespEntity)) {
			Log.e(LatestGiftListFragment.TAG, "出错了！BaseGiftRespEntity为空！");
		} else {
			AppHelper.openGiftDetailWithOption(fragment.getActivity(), giftRespEntity.getId(), giftRespEntity.getType());
		}
	}

}
