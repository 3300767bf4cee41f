/*
 * Toggles the game description between two lines and full length when it is tapped. The view's
 * selected state records which mode is shown, and the right-hand arrow icon is swapped to match.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;

import com.bradavia.android.assistant.R;

class GameInfoExpandClickListener implements View.OnClickListener {
	final GameInfoFragment fragment;
	
	GameInfoExpandClickListener(GameInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvFragmentGameInfoContent: {
				if (fragment.descView.isSelected()) {
					//已展开
					fragment.descView.setMaxLines(2);
					fragment.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_collapsed, 0);
				} else {
					//未展开
					fragment.descView.setMaxLines(Integer.MAX_VALUE);
					fragment.descView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_expanded, 0);
				}
				// Flipping selected last lets the next tap take the other branch.
				fragment.descView.setSelected(!fragment.descView.isSelected());
				break;
			}
		}
	}

}
