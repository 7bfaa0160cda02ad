/*
 * Posts a MemoryInfoUpdater to the activity's handler, so the list and memory text update on that
 * handler's thread.
 */
package com.sollanix.smartoptimize;

class RefreshTask implements Runnable {
	
	final RefreshClickListener listener;
	
	RefreshTask(RefreshClickListener listener){this.listener = listener;}
	
	public void run() {
       listener.activity.handler.post(new MemoryInfoUpdater(this));
	}
}
