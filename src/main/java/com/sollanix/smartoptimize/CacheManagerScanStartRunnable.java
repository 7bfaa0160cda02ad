package com.sollanix.smartoptimize;

/**
 * Starts the clean task and records its start time in cleanTime, which the task later turns
 * into elapsed time.
 */
class CacheManagerScanStartRunnable implements Runnable {

	CacheManagerScanStartRunnable(CacheManagerScanRunnable cacheManagerScanRunnable) {
		owner = cacheManagerScanRunnable;
	}
	
	final CacheManagerScanRunnable owner;

	@Override
	public void run() {
		new CacheCleanTask(owner.activity).execute(new Integer[] { 0 });
		owner.activity.cleanTime = System.currentTimeMillis();
		owner.activity.canRefresh = true;
	}

}
