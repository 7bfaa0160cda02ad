/*
 * Dialog button listener that passes the press to CleanDataActivity.clearCleanData and ignores the
 * dialog and button index it receives.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class CleanDataConfirmListener implements DialogInterface.OnClickListener {
	final CleanDataActivity activity;
	CleanDataConfirmListener(CleanDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.clearCleanData();
	}

}
