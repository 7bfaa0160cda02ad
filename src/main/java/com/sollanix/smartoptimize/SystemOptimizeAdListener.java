package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

/**
 * All three callbacks do nothing; the activity reference is kept but never read here.
 */
class SystemOptimizeAdListener implements StatusListener {

	SystemOptimizeAdListener(SystemOptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int arg0) {
	}

	@Override
	public void onStatusUpdated(int arg0) {
	}

	@Override
	public void onStatusCleared(int arg0) {
		
	}

	final SystemOptimizeActivity activity;

}
