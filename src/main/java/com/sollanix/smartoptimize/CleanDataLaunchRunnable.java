/*
 * Opens CleanDataActivity from the cache manager screen and then marks that screen as refreshable
 * again through its canRefresh field.
 */
package com.sollanix.smartoptimize;

import android.content.Intent;

class CleanDataLaunchRunnable implements Runnable {

	CleanDataLaunchRunnable(CleanDataLaunchPostRunnable cleanDataLaunchPostRunnable) {
		owner = cleanDataLaunchPostRunnable;
	}

	@Override
	public void run() {
		owner.activity.startActivity(new Intent(owner.activity,
				CleanDataActivity.class));
		owner.activity.canRefresh = true;
	}
	
	final CleanDataLaunchPostRunnable owner;

}
