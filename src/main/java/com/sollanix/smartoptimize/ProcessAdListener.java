package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

/**
 * Ad callback listener; all three callbacks ignore the status.
 */
class ProcessAdListener implements StatusListener {

	final ProcessManagerActivity activity;

	ProcessAdListener(ProcessManagerActivity a) {
		activity = a;
	}

	@Override
	public void onStatusChanged(int status) {

	}

	@Override
	public void onStatusUpdated(int status) {

	}

	@Override
	public void onStatusCleared(int status) {

	}
}
