/*
 * Receives ad status callbacks for the system optimize screen and ignores them, since each of the
 * three handlers has an empty body.
 */
package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

class SystemOptimizeAdListener implements StatusListener {

	SystemOptimizeAdListener(SystemOptimizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveAd(int sdkCode) {
	}

	@Override
	public void onFailedToReceiveAd(int sdkCode) {
	}

	@Override
	public void onClickAd(int sdkCode) {
		
	}

	final SystemOptimizeActivity activity;

}
