/*
 * Posts a CacheManagerClearRunnable to the activity's handler, so the clearing and reloading run
 * as a later handler message.
 */
package com.sollanix.smartoptimize;

class CacheManagerPostRunnable implements Runnable {

	CacheManagerPostRunnable(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new CacheManagerClearRunnable(this));
	}

	final CacheManagerActivity activity;

}
