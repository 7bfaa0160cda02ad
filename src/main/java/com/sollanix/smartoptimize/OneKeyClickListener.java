package com.sollanix.smartoptimize;

import android.view.View;

/**
 * ready guards against starting a second clean while one is running.
 */
class OneKeyClickListener implements View.OnClickListener {

	final ProcessManagerActivity activity;

	OneKeyClickListener(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.ready) {
			activity.ready = false;
			Thread cleanThread = new Thread(new CleanThreadRunnable(this));
			cleanThread.start();
		}
	}
}
