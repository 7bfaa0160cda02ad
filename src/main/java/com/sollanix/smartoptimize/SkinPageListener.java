/*
 * Ad status listener that keeps a SkinActivity reference but uses neither it nor the sdkCode
 * passed to any callback.
 */
package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

class SkinPageListener implements StatusListener{

	final SkinActivity activity;
	
	SkinPageListener(SkinActivity activity){this.activity = activity;}
	
	/**
	 * All three ad callbacks are intentionally empty.
	 */
	@Override
	public void onReceiveAd(int sdkCode) {}

	@Override
	public void onFailedToReceiveAd(int sdkCode) {}

	@Override
	public void onClickAd(int sdkCode) {}
}
