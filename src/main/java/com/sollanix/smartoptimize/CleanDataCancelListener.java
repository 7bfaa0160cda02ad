/*
 * Dialog button listener for CleanDataActivity whose onClick body is empty, so a press runs no
 * code of its own.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class CleanDataCancelListener implements DialogInterface.OnClickListener {
	final CleanDataActivity activity;
	CleanDataCancelListener(CleanDataActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
