package com.sollanix.smartoptimize;

import android.view.View;

/**
 * Starts a background memory refresh.
 */
class RefreshClickListener implements View.OnClickListener {

	final ProcessManagerActivity activity;
	RefreshClickListener(ProcessManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The ready flag is cleared here so repeated taps do not start overlapping refresh
		// threads.
		if (activity.ready) {
			activity.ready = false;
			Thread memoryThread = new Thread(new RefreshTask(this));
			memoryThread.start();
		}
	}

}
