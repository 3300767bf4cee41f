/*
 * Opens the detail screen for a tapped game in the game top list, using the id of the entry taken
 * from the adapter's items.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.image.AppHelper;

class GameTopItemClickListener implements AdapterView.OnItemClickListener {
	final GameTopFragment fragment;
	
	GameTopItemClickListener(GameTopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views are subtracted before indexing the adapter's items. Example: position 2
		// with one header reads entry 1.
		int index = position - fragment.listView.getRefreshableView().getHeaderViewsCount();
		// Taps on header rows or past the last item give an index outside the items and return
		// with nothing opened. Example: with one header, position 0 gives -1.
		if (index < 0 || index >= fragment.listView.getRefreshAdapter().getItems().size()) {
			return;
		}
		GameRespEntity gameRespEntity = (GameRespEntity) fragment.listView.getRefreshAdapter().getItems().get(index);
		AppHelper.openGameDetail(fragment.getActivity(), gameRespEntity.getId());
	}

}
