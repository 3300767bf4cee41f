/*
 * Opens game details for a tapped game on the home page. The tap position indexes the list passed
 * at construction directly, with no header offset and no bounds check, so that list must line up
 * with the rows.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.image.AppHelper;

import java.util.List;

class HomePageGameClickListener implements AdapterView.OnItemClickListener {
	final HomePageTopFragment fragment;
	private final List<GameRespEntity> items;
	
	HomePageGameClickListener(HomePageTopFragment fragment, List<GameRespEntity> items) {
		this.fragment = fragment;
		this.items = items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GameRespEntity gameRespEntity = items.get(position);
		AppHelper.openGameDetail(fragment.getActivity(), gameRespEntity.getId());
	}

}
