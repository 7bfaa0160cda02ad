/*
 * Shared fixtures for the app's Robolectric tests. They fake installed packages with a label, an
 * icon and a cache size, fake the running process list, and record every package asked to stop.
 * They also read clean sizes back from the app's SQLite database and wait for background work by
 * pumping the main looper. Every helper acts on Robolectric's global application and its shadows,
 * so what one call sets up is what later calls and the code under test see within the same test.
 */
package com.sollanix.smartoptimize;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.sollanix.smartoptimize.db.CleanDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** What the app's tests share: installed packages, running processes, the app's database, waiting. */
final class TestSupport {

    /** Robolectric's ActivityManager shadow that also keeps every package asked to stop. */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static and shared by every instance of the shadow, in call order; tests read it directly
         * to see which packages were stopped and how often.
         */
        static final List<String> stopped = new ArrayList<String>();

        /**
         * Records the name first, then delegates, so the base shadow still does its own handling
         * of the call.
         */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            stopped.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }

    /**
     * An installed package labelled with its name's last part (the app itself is there already),
     * with an icon, whose size query answers with cacheSize.
     */
    static void install(String packageName, long cacheSize) {
        // The shadow belongs to the global test application, so packages installed here are
        // visible to the code under test through its own PackageManager.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The app's own package is already installed, so installing it again is skipped; its icon
        // and cache size are still set below.
        if (!packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            // Label is the text after the last dot, e.g. "com.example.notes" gives "notes"; with
            // no dot, lastIndexOf returns -1 and the whole name is used.
            info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
            packageManager.installPackage(info);
        }
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        // Writes straight into ShadowPackageManager's static packageStatsMap, keyed by package
        // name, so a later install of the same name replaces the earlier stats.
        ReflectionHelpers.<Map<String, PackageStats>>getStaticField(ShadowPackageManager.class, "packageStatsMap")
                .put(packageName, stats);
    }

    static RunningAppProcessInfo process(String packageName, int pid, int importance) {
        // The process's package list holds only its own package.
        RunningAppProcessInfo info = new RunningAppProcessInfo(packageName, pid, new String[] { packageName });
        info.importance = importance;
        return info;
    }

    static void setProcesses(RunningAppProcessInfo... processes) {
        // Replaces the shadow's whole process list with exactly these entries, in the given order.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(processes));
    }

    static SQLiteDatabase database() {
        // Each call builds a new helper on the database name "systemoptimize.db" at version 1 and
        // opens it writable; the caller must close the result.
        return new CleanDbHelper(RuntimeEnvironment.getApplication(), "systemoptimize.db", null, 1).getWritableDatabase();
    }

    static List<Long> cleanRecords() {
        SQLiteDatabase db = database();
        // Reads only the cleansize column, in whatever order SQLite returns the rows; an empty
        // table gives an empty list.
        Cursor cursor = db.rawQuery("select cleansize from table_cleandata", null);
        List<Long> sizes = new ArrayList<Long>();
        while (cursor.moveToNext()) {
            sizes.add(cursor.getLong(0));
        }
        cursor.close();
        db.close();
        return sizes;
    }

    /** The work runs on other threads, which wait for answers given on the main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Twenty-second deadline; the condition is checked before each wait, so one that is
        // already true returns at once without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            // Drains what is queued on the main looper, so answers posted there reach the waiting
            // worker threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> sorted(List<String> names) {
        // Sorts a copy so the caller's list keeps its order.
        List<String> copy = new ArrayList<String>(names);
        Collections.sort(copy);
        return copy;
    }
}
