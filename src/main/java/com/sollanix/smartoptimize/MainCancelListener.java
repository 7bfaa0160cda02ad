package com.sollanix.smartoptimize;

import android.content.DialogInterface;

/**
 * Dialog negative button; it has no action beyond closing the dialog.
 */
class MainCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	MainCancelListener(MainActivity inst) {
		activity = inst;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
