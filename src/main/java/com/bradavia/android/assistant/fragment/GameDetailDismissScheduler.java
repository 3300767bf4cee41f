package com.bradavia.android.assistant.fragment;

/**
 * Dismisses the loading dialog; run() may be called off the UI thread.
 */
class GameDetailDismissScheduler implements Runnable {
	final GameDetailFragment fragment;
	
	GameDetailDismissScheduler(GameDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// The dismissal is posted to the UI thread.
		fragment.getActivity().runOnUiThread(new DismissDialogTask(this));
	}

}
