package com.sollanix.smartoptimize;

import android.content.pm.ApplicationInfo;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.clean.SystemReceiverRegistry;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.List;

/**
 * Collects what the optimize will stop and clean, then starts the worker stages and the timeout
 * that closes the screen.
 */
class OptimizeScanRunnable implements Runnable {

	final OptimizeProgressActivity activity;

	OptimizeScanRunnable(OptimizeProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// KillJudge reads the registry's lists, so they are filled before the processes are judged.
		SystemReceiverRegistry.initReceiverLists(activity);
		// Only processes marked cleanable and not protected are stopped.
		for (ScanResult scanResult : (List<ScanResult>) new CleanManager(activity).getCleanItems()) {
			if (scanResult.getCanClean() && !scanResult.getProtected()) {
				activity.processList.add(scanResult);
			}
		}
		for (ApplicationInfo appInfo : activity.getPackageManager().getInstalledApplications(0)) {
			// Packages with no cache are left out; cacheSize is the sum of those that have one.
			long size = new CacheCleaner().getPackageCacheSize(activity, appInfo.packageName);
			if (size > 0) {
				activity.cachePackages.add(appInfo.packageName);
				activity.cacheSize += size;
			}
		}
		// One stage a second; the result stays on screen a few seconds before the screen closes.
		activity.optimizeTimer.schedule(new OptimizeWorkerTask(activity), 500, 1000);
		activity.optimizeTimer.schedule(new OptimizeTimeoutTask(activity), 6000);
	}
}
