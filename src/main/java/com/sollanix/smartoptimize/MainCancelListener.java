/*
 * Dialog button listener for MainActivity whose onClick body is empty, so a press runs no code of
 * its own.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
