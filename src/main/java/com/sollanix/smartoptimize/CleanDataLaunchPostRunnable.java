/*
 * Posts a CleanDataLaunchRunnable to the activity's handler, so CleanDataActivity opens as a later
 * handler message.
 */
package com.sollanix.smartoptimize;

class CleanDataLaunchPostRunnable implements Runnable {

	CleanDataLaunchPostRunnable(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new CleanDataLaunchRunnable(this));
	}

	final CacheManagerActivity activity;

}
