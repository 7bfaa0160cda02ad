package com.sollanix.smartoptimize;

/**
 * Posts the clean work back to the activity's handler, so it runs on that handler's thread.
 */
class CleanThreadRunnable implements Runnable {

	final OneKeyClickListener outer;

	CleanThreadRunnable(OneKeyClickListener o) {
		outer = o;
	}

	@Override
	public void run() {
		outer.activity.handler.post(new CleanProcessesRunnable(this));
	}

}
