/*
 * Builds the list offered for cleaning, with one ScanResult for each entry that ProcessLoader
 * returns. Each result combines KillJudge's verdict with the cleaning mode setting to decide
 * whether it can be cleaned. It adds memory size and percent from ProcessMonitor for its pid, and
 * is marked protected when its package name is stored in the protect table.
 */
package com.sollanix.smartoptimize.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollanix.smartoptimize.db.CleanDbHelper;
import com.sollanix.smartoptimize.model.ProcessInfo;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanManager {
    private CleanDbHelper dbHelper;
    /**
     * Produces the process list, already filtered and sorted according to its own settings.
     */
    ProcessLoader loader;
    public List<ProcessInfo> processes;
    /**
     * Holds ScanResult objects; getCleanItems replaces it on every call.
     */
    public List results;
    public Set seenPackages;
    Context context;
    private SettingsStore settings;
    private SQLiteDatabase database;

    public CleanManager(Context context) {
        // seenPackages is created once; each getCleanItems call starts a new results list.
        this.results = new ArrayList();
        this.seenPackages = new HashSet();
        this.context = context;
        this.loader = new ProcessLoader(context);
        this.settings = new SettingsStore(context);
    }

    // return List<ScanResult>
    public List getCleanItems() {
        this.processes = new ArrayList();
        this.results = new ArrayList();
        this.processes = this.loader.getProcessList();
        final ProcessMonitor pMonitor = new ProcessMonitor();
        for (int i = 0; i < this.processes.size(); ++i) {
            final ScanResult result = new ScanResult();
            // KillJudge decides first: a package it refuses is never cleanable, whatever the mode.
            if (KillJudge.shouldKill(this.processes.get(i).getPkgName(), this.context)) {
                // The mode is read from preferences for each process and defaults to "normal". A
                // mode other than "normal" or "happy" sets nothing, so the ScanResult default of
                // false stands.
                if (this.settings.getChoiceModel().equals("normal")) {
                    // Only background and empty processes can be cleaned.
                    if (this.processes.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                            || this.processes.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY) {
                        result.setCanClean(true);
                    } else {
                        result.setCanClean(false);
                    }
                } else if (this.settings.getChoiceModel().equals("happy")) {
                    // "happy" mode also allows service processes.
                    if (this.processes.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                            || this.processes.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                            || this.processes.get(i).getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY) {
                        result.setCanClean(true);
                    } else {
                        result.setCanClean(false);
                    }
                }
            } else {
                result.setCanClean(false);
            }
            // Size and percent are looked up by pid, so packages that ProcessLoader listed for one
            // shared process are measured through the same pid.
            result.setSize(pMonitor.getMemorySize(this.processes.get(i).getPid()));
            result.setPackageName(this.processes.get(i).getPkgName());
            if (this.isProtected(this.processes.get(i).getPkgName())) {
                result.setProtected(true);
            } else {
                result.setProtected(false);
            }
            result.setPid(this.processes.get(i).getPid());
            result.setLabel(this.processes.get(i).getLabel());
            final double percent = pMonitor.getMemoryPercent(this.processes.get(i).getPid());
            // Divides by 100 and appends a percent sign, so a value of 1234.0 becomes "12.34%".
            result.setPercent(percent / 100.0 + "%");
            this.results.add(result);
        }
        return this.results;
    }

    /**
     * Opens the database, counts protect-table rows whose protect column equals the package name
     * exactly, and closes everything before returning. Any matching row, duplicates included,
     * gives true. getCleanItems calls this once per listed process, opening the database each
     * time.
     */
    public boolean isProtected(final String packageName) {
        Boolean found = false;
        this.dbHelper = new CleanDbHelper(this.context, "systemoptimize.db", null, 1);
        this.database = this.dbHelper.getWritableDatabase();
        final String sql = "select * from " + this.dbHelper.protectTable + " where protect=?";
        final Cursor cursor = this.database.rawQuery(sql, new String[]{packageName});
        final int count = cursor.getCount();
        if (count > 0) {
            found = true;
        }
        cursor.close();
        this.dbHelper.close();
        this.database.close();
        return found;
    }
}
