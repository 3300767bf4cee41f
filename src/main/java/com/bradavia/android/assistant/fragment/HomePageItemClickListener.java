/*
 * Opens gift details for a tapped gift row in the home page list. The entry is read from the
 * adapter's items, and its id and type go to openGiftDetailWithOption.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.image.AppHelper;

class HomePageItemClickListener implements AdapterView.OnItemClickListener {
	final HomePageTopFragment fragment;
	
	HomePageItemClickListener(HomePageTopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views are subtracted to index the adapter's items. Example: position 3 with
		// two headers reads entry 1.
		int index = position - fragment.listView.getRefreshableView().getHeaderViewsCount();
		// Header taps give a negative index, and taps past the last item give one at or above the
		// size; both return without opening anything.
		if (index < 0 || index >= fragment.listView.getRefreshAdapter().getItems().size()) {
			return;
		}
		BaseGiftRespEntity giftRespEntity = (BaseGiftRespEntity) fragment.listView.getRefreshAdapter().getItems().get(index);
		AppHelper.openGiftDetailWithOption(fragment.getActivity(), giftRespEntity.getId(), giftRespEntity.getType());
	}

}
