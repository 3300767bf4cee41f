package com.bradavia.android.assistant.widget;

/**
 * Told by SlipButton when its on/off state changes.
 */
public interface OnSlipChangeListener
{
	/**
	 * @param isOn the new state, true for on
	 */
	void onSlipChanged(boolean isOn);
}
