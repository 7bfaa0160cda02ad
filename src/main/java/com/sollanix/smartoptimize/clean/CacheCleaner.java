/*
 * Measures and frees application cache through PackageManager methods found by name with
 * reflection, and records cleaned sizes in the local SQLite database. getPackageCacheSize starts
 * an asynchronous size query and blocks on a CountDownLatch until PackageStatsObserver stores
 * cacheSize and counts down. getTotalCacheSize repeats that query for each installed app.
 * freeStorage requests space on the data partition, then clears browser history and search
 * suggestions.
 */
package com.sollanix.smartoptimize.clean;

import android.content.ContentValues;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;

import com.sollanix.smartoptimize.db.CleanDbHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheCleaner {
    /**
     * Static and shared by all instances; only the synchronized recordCleanedSize opens and closes
     * it.
     */
    private static SQLiteDatabase database;
    private static CleanDbHelper dbHelper;
    private PackageManager packageManager;
    private long totalCacheSize;
    CountDownLatch sizeLatch;
    /**
     * Written by PackageStatsObserver. This field and sizeLatch are shared, so one instance must
     * not run two size queries at once.
     */
    long cacheSize;

    public CacheCleaner() {
        this.totalCacheSize = 0L;
        this.cacheSize = 0L;
    }

    private static long getDataPartitionSize() {
        long blockCount = 0L;
        File dataPath = Environment.getDataDirectory();
        if (dataPath != null) {
            StatFs statfs = new StatFs(dataPath.getPath());
            // Casting to long before multiplying keeps the product from overflowing int: 1,000,000
            // blocks of 4096 bytes gives 4,096,000,000. Without a data directory the result stays
            // 0.
            blockCount = (long) statfs.getBlockCount() * statfs.getBlockSize();
        }
        return blockCount;
    }

    public static synchronized void recordCleanedSize(final Context context, final long cleanSize) {
        dbHelper = new CleanDbHelper(context, "systemoptimize.db", null, 1);
        database = dbHelper.getWritableDatabase();
        // Only a positive size adds a row, stamped in milliseconds; any other size just closes the
        // helper and database opened above.
        if (cleanSize > 0L) {
            try {
                try {
                    final ContentValues values = new ContentValues();
                    values.put("cleansize", cleanSize);
                    values.put("cleandate", System.currentTimeMillis());
                    database.insert(dbHelper.cleanTable, null, values);
                    values.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                dbHelper.close();
                database.close();
            }
        } else {
            dbHelper.close();
            database.close();
        }
    }

    public long getTotalCacheSize(final Context context) {
        final List<ApplicationInfo> installedAppList = context.getPackageManager().getInstalledApplications(0);
        this.totalCacheSize = 0L;
        // Each package's query blocks until its callback arrives, so the sum builds one package at
        // a time: sizes 10, 0 and 5 give 15.
        for (int iCount = installedAppList.size(), i = 0; i < iCount; ++i) {
            this.totalCacheSize += this.getPackageCacheSize(context, installedAppList.get(i).packageName);
        }
        return this.totalCacheSize;
    }

    public long getPackageCacheSize(final Context context, final String packageName) {
        this.sizeLatch = new CountDownLatch(1);
        this.cacheSize = 0L;
        this.packageManager = context.getPackageManager();
        try {
            final Class[] parameterTypes = {String.class, IPackageStatsObserver.class};
            final Method getPackageSizeInfo = this.packageManager.getClass().getMethod("getPackageSizeInfo", parameterTypes);
            final Object[] arguments = {packageName, new PackageStatsObserver(this)};
            getPackageSizeInfo.invoke(this.packageManager, arguments);
            // Waits for the observer's countDown. The latch also makes the observer's write to
            // cacheSize visible to this thread.
            this.sizeLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection fails, this returns 0.
        return this.cacheSize;
    }

    public void freeStorage(final Context context) {
        this.packageManager = context.getPackageManager();
        try {
            final Class[] parameterTypes = {Long.TYPE, IPackageDataObserver.class};
            final Method freeStorage = this.packageManager.getClass().getMethod("freeStorageAndNotify", parameterTypes);
            // Asks to free the data partition's total size minus one byte. PackageDataObserver
            // ignores completion, so this method does not wait for it.
            final Object[] arguments = {getDataPartitionSize() - 1L, new PackageDataObserver(this)};
            freeStorage.invoke(this.packageManager, arguments);
            // These clears share the try block, so they run only when the reflective call did not
            // throw.
            Browser.clearHistory(context.getContentResolver());
            Browser.clearSearches(context.getContentResolver());
            new SearchRecentSuggestions(context, "browser", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
