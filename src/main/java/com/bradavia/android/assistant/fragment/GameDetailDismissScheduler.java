package com.bradavia.android.assistant.fragment;

import com.tandy.android.fw2.utils.CheckUtils;

/**
 * Dismisses the loading dialog; run() may be called off the UI thread. Once the fragment has left
 * its activity nothing is done.
 */
class GameDetailDismissScheduler implements Runnable {
	final GameDetailFragment fragment;
	
	GameDetailDismissScheduler(GameDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The dismissal is posted to the UI thread.
		if (CheckUtils.isNotNull(fragment.getActivity()))
			fragment.getActivity().runOnUiThread(new DismissDialogTask(this));
	}

}
