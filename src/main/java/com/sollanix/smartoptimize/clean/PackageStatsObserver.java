/*
 * Receives a package's stats from getPackageSizeInfo, stores the cache size in the cleaner, then
 * releases the latch that getPackageCacheSize waits on. That order lets the waiter see the new
 * size.
 */
package com.sollanix.smartoptimize.clean;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final CacheCleaner cleaner;

    PackageStatsObserver(final CacheCleaner cleaner) {
        super();
        this.cleaner = cleaner;
    }

    @Override
    public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded) {
        this.cleaner.cacheSize = pStats.cacheSize;
        this.cleaner.sizeLatch.countDown();
    }
}
