/*
 * Runs on the thread that OneKeyClickListener starts and only posts CleanProcessesRunnable to
 * activity.handler, so the cleaning itself runs on the handler's thread.
 */
package com.sollanix.smartoptimize;

class CleanThreadRunnable implements Runnable {

	final OneKeyClickListener listener;

	CleanThreadRunnable(OneKeyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.handler.post(new CleanProcessesRunnable(this));
	}

}
