package com.sollanix.smartoptimize;

import android.content.Intent;

/**
 * Starts the progress screen with request code 0, then clears ready so a second launch is not
 * started meanwhile.
 */
class StartOptimizeProgressRunnable implements Runnable {
	
	StartOptimizeProgressRunnable(SystemOptimizeLaunchRunnable SystemOptimizeLaunchRunnable) {
		this.SystemOptimizeLaunchRunnable = SystemOptimizeLaunchRunnable;
	}
	
	final SystemOptimizeLaunchRunnable SystemOptimizeLaunchRunnable;

	@Override
	public void run() {
					SystemOptimizeLaunchRunnable.activity.startActivityForResult(new Intent(SystemOptimizeLaunchRunnable.activity,
				OptimizeProgressActivity.class), 0);
		SystemOptimizeLaunchRunnable.activity.ready = false;
		
	}
}
