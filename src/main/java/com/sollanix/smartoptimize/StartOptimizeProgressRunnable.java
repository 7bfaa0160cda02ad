/*
 * Opens OptimizeProgressActivity for a result with request code 0, so its result comes back under
 * code 0, and then clears the activity's ready flag.
 */
package com.sollanix.smartoptimize;

import android.content.Intent;

class StartOptimizeProgressRunnable implements Runnable {
	
	StartOptimizeProgressRunnable(SystemOptimizeLaunchRunnable owner) {
		this.owner = owner;
	}
	
	final SystemOptimizeLaunchRunnable owner;

	@Override
	public void run() {
		owner.activity.startActivityForResult(new Intent(owner.activity,
				OptimizeProgressActivity.class), 0);
		owner.activity.ready = false;
		
	}
}
