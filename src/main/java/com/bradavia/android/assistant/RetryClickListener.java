/*
 * Retry on a tap: showing loading first means a failed reload again finds the overlay up and
 * returns to the error view rather than a toast.
 */
package com.bradavia.android.assistant;

import android.view.View;

/**
 * Tap on a BaseFragment's error view: shows loading again and calls the fragment's reloadData.
 */
class RetryClickListener implements View.OnClickListener {
	final BaseFragment fragment;

	RetryClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showLoadingView();
		fragment.reloadData();
	}
}
