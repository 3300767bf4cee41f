/*
 * Closes the given dialog when the view it is attached to is clicked, as used for the detail
 * page's first-run tip. A null dialog makes the click do nothing.
 */
package com.bradavia.android.assistant.act;

import android.app.Dialog;
import android.view.View;

import com.tandy.android.fw2.utils.CheckUtils;

class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	final DetailFragmentActivity activity;

	DismissDialogListener(DetailFragmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (CheckUtils.isNotNull(this.dialog)) {
			this.dialog.dismiss();
		}
	}
}
