/*
 * Posts a StartOptimizeProgressRunnable to the activity's handler, so the progress screen opens as
 * a later handler message.
 */
package com.sollanix.smartoptimize;

class SystemOptimizeLaunchRunnable implements Runnable {

	SystemOptimizeLaunchRunnable(SystemOptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new StartOptimizeProgressRunnable(this));
	}

	final SystemOptimizeActivity activity;

}
