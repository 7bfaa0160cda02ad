package com.sollanix.smartoptimize;

import net.prinevan.ad.a;

/**
 * All three callbacks do nothing; the activity reference is kept but never read here.
 */
class SystemOptimizeAdListener implements a {

	SystemOptimizeAdListener(SystemOptimizeActivity activity) {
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

	final SystemOptimizeActivity activity;

}
