/*
 * Receives ad status callbacks for the cache manager screen and ignores them, since each of the
 * three handlers has an empty body.
 */
package com.sollanix.smartoptimize;

import net.prinevan.ad.StatusListener;

class CacheManagerAdListener implements StatusListener {

	CacheManagerAdListener(CacheManagerActivity activity) {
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

	final CacheManagerActivity activity;

}
