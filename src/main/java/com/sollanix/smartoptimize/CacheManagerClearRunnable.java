/*
 * Empties the activity's cache list, starts a new CacheLoadTask to fill it again, and marks the
 * screen as refreshable.
 */
package com.sollanix.smartoptimize;

class CacheManagerClearRunnable implements Runnable {

	CacheManagerClearRunnable(CacheManagerPostRunnable cacheManagerPostRunnable) {
		owner = cacheManagerPostRunnable;
	}

	@Override
	public void run() {
		// Clearing first means the load starts from an empty list.
		owner.activity.cacheItems.clear();
		new CacheLoadTask(owner.activity).execute(new Integer[] { 0 });
		owner.activity.canRefresh = true;
	}
	
	final CacheManagerPostRunnable owner;

}
