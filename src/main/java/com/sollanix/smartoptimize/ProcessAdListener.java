package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

/**
 * Ad callback listener; all three callbacks ignore the network code.
 */
class ProcessAdListener implements StatusListener {

	final ProcessManagerActivity activity;

	ProcessAdListener(ProcessManagerActivity a) {
		activity = a;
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
}
