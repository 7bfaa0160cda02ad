package com.sollanix.smartoptimize;

import net.prinevan.ad.a;

/**
 * Ad callback listener; all three callbacks ignore the status.
 */
class ProcessAdListener implements a {

	final ProcessManagerActivity activity;

	ProcessAdListener(ProcessManagerActivity a) {
		activity = a;
	}

	@Override
	public void a(int status) {

	}

	@Override
	public void b(int status) {

	}

	@Override
	public void c(int status) {

	}
}
