/*
 * Dialog button listener that forwards the press to MainActivity.onDialogConfirm and ignores the
 * dialog and button index.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class MainConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirm();
	}
}
