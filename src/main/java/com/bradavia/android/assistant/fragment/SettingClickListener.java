/*
 * Opens screens from the settings page: the check-for-version action opens the about screen, and
 * the package-name action opens feedback. Any other view id falls through the switch with no
 * effect.
 */
package com.bradavia.android.assistant.fragment;

import android.view.View;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.image.AppHelper;

class SettingClickListener implements View.OnClickListener {
	final SettingFragment fragment;
	
	SettingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_setting_action_check_for_version: {
				AppHelper.startDetailFragment(fragment.getActivity(), AboutUsFragment.class.getName(), null);
				break;
			}
			case R.id.fragment_setting_action_package_name: {
				AppHelper.startDetailFragment(fragment.getActivity(), FeedBackFragment.class.getName(), null);
				break;
			}
		}
	}

}
