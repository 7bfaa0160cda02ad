package com.sollanix.smartoptimize;

import net.prinevan.ad.a;

class SkinPageListener implements a{

	final SkinActivity activity;
	
	SkinPageListener(SkinActivity activity){this.activity = activity;}
	
	/**
	 * All three page status callbacks are intentionally empty.
	 */
	@Override
	public void a(int newStatus) {}

	@Override
	public void b(int currentStatus) {}

	@Override
	public void c(int oldStatus) {}
}
