/*
 * When the timer fires, cancels optimizeTimer, reports RESULT_CANCELED to the caller and closes
 * OptimizeProgressActivity; this runs on the Timer's own thread.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;

import java.util.TimerTask;

class OptimizeTimeoutTask extends TimerTask {

	final OptimizeProgressActivity activity;

	OptimizeTimeoutTask(OptimizeProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.optimizeTimer.cancel();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
