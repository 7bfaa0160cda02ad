package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

/**
 * All three callbacks are empty; the activity reference is stored but unused here.
 */
class CacheManagerAdListener implements StatusListener {

	CacheManagerAdListener(CacheManagerActivity activity) {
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

	final CacheManagerActivity activity;

}
