/*
 * Posts a CacheManagerScanStartRunnable to the activity's handler, so the clean task starts as a
 * later handler message.
 */
package com.sollanix.smartoptimize;

class CacheManagerScanRunnable implements Runnable {

	CacheManagerScanRunnable(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new CacheManagerScanStartRunnable(this));
	}

	final CacheManagerActivity activity;

}
