/*
 * Delayed step of the refresh cycle: it clears the owner's pending flag, recomputes its figures,
 * then requests a redraw.
 */
package com.sollanix.smartoptimize.view;

class  RefreshTask implements Runnable {
	
	private final RefreshScheduler scheduler;
	
	RefreshTask (RefreshScheduler scheduler){
		this.scheduler=scheduler;
	}
	
	@Override
	public void run() {
		// Cleared first so the redraw triggered below can schedule the next cycle.
		scheduler.owner.refreshScheduled=false;
		scheduler.owner.refreshStats();
		scheduler.owner.invalidate();
	}
}
