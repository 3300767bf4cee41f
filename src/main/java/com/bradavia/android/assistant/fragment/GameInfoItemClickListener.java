/*
 * Opens game details for a tapped entry, indexing the list given at construction directly by the
 * tap position with no header offset.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.image.AppHelper;

import java.util.List;

class GameInfoItemClickListener implements AdapterView.OnItemClickListener {
	final GameInfoFragment fragment;
	private List<GameRespEntity> items;
	
	GameInfoItemClickListener(GameInfoFragment fragment, List<GameRespEntity> items) {
		this.fragment = fragment;
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An out-of-range position or a null list throws here; the exception is printed and no
		// screen opens.
		try {
			GameRespEntity gameRespEntity = items.get(position);
			AppHelper.openGameDetail(fragment.getActivity(), gameRespEntity.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
