/*
 * Closes the fragment's loading dialog; GameDetailDismissScheduler posts it to the UI thread.
 */
package com.bradavia.android.assistant.fragment;

class DismissDialogTask implements Runnable {
	final GameDetailDismissScheduler task;
	
	DismissDialogTask(GameDetailDismissScheduler task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.fragment.loadingDialog.dismiss();
	}

}
