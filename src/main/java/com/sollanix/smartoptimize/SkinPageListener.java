package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

class SkinPageListener implements StatusListener{

	final SkinActivity activity;
	
	SkinPageListener(SkinActivity activity){this.activity = activity;}
	
	/**
	 * All three page status callbacks are intentionally empty.
	 */
	@Override
	public void onStatusChanged(int newStatus) {}

	@Override
	public void onStatusUpdated(int currentStatus) {}

	@Override
	public void onStatusCleared(int oldStatus) {}
}
