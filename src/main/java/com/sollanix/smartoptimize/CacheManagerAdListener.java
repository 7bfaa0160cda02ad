package com.sollanix.smartoptimize;

import net.prinevan.ad.a;

/**
 * All three callbacks are empty; the activity reference is stored but unused here.
 */
class CacheManagerAdListener implements a {

	CacheManagerAdListener(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int arg0) {
	}

	@Override
	public void b(int arg0) {
	}

	@Override
	public void c(int arg0) {

	}

	final CacheManagerActivity activity;

}
