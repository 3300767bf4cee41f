/*
 * Saves the push switch position to preferences under KEY_PUSH_IS_ENABLE each time the slip
 * control changes; nothing else happens here.
 */
package com.bradavia.android.assistant.fragment;

import com.bradavia.android.assistant.widget.OnSlipChangeListener;
import com.tandy.android.fw2.utils.PreferencesUtil;

class SettingPushToggleListener implements OnSlipChangeListener {
	final SettingFragment fragment;
	
	SettingPushToggleListener(SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSlipChanged(boolean isOn) {
		// 持久化push选项
		PreferencesUtil.getInstance().putBoolean("KEY_PUSH_IS_ENABLE", isOn);
	}

}
