/*
 * Opens gift details for a tapped row in the game's gift list. The entry is read from the adapter
 * at the tap position minus the header count, and a null entry leaves the tap with no effect.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

class GameGiftItemClickListener implements AdapterView.OnItemClickListener{
	final GameGiftFragment fragment;
	
	GameGiftItemClickListener(GameGiftFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: two header rows and position 4 read entry 2.
		BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.listView.getRefreshAdapter().getItem(
		        position - fragment.listView.getRefreshableView().getHeaderViewsCount());
		if (!CheckUtils.isNull(giftRespEntity)) {
			AppHelper.openGiftDetailWithOption(fragment.getActivity(), giftRespEntity.getId(), giftRespEntity.getType());
		}
	}

}
