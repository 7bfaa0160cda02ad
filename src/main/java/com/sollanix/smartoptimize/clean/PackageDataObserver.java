/*
 * Completion callback handed to freeStorageAndNotify; it keeps the cleaner but does nothing when
 * removal completes.
 */
package com.sollanix.smartoptimize.clean;

import android.content.pm.IPackageDataObserver;

class PackageDataObserver extends IPackageDataObserver.Stub {
    final CacheCleaner cleaner;

    PackageDataObserver(final CacheCleaner cleaner) {
        super();
        this.cleaner = cleaner;
    }

    @Override
    public void onRemoveCompleted(final String packageName, final boolean succeeded) {
    }
}
