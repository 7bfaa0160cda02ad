/*
 * Lists running app processes as ProcessInfo entries for the cleaner. getProcessList reads the
 * system-process setting each time. loadProcesses then rebuilds the list from ActivityManager,
 * resolving label and icon for each kept package and skipping system processes when they are
 * hidden. The list is sorted by importance before it is returned, and that list object stays in
 * the field until the next call.
 */
package com.sollanix.smartoptimize.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sollanix.smartoptimize.model.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessLoader {
    private Context context;
    private SettingsStore settings;
    private List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    private List<ProcessInfo> processList;

    public ProcessLoader(final Context context) {
        this.context = context;
    }

    /**
     * Any mode other than "unshowimport" keeps system processes.
     */
    private void loadProcesses(final String mode) {
        this.runningProcesses = new ArrayList();
        this.processList = new ArrayList();
        final ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        final PackageManager pkgManager = this.context.getApplicationContext().getPackageManager();
        this.runningProcesses = activityManager.getRunningAppProcesses();
        System.out.println("runlist size is:" + this.runningProcesses.size());
        for (int i = 0; i < this.runningProcesses.size(); ++i) {
            for (int m = 0; m < this.runningProcesses.get(i).pkgList.length; ++m) {
                // One ProcessInfo for each package that is listed.
                final ProcessInfo pInfo = new ProcessInfo();
                try {
                    // break leaves the package loop, so a system process is dropped together with
                    // all of its packages.
                    if (mode.equals("unshowimport") && SystemProcessFilter.isSystemProcess(this.runningProcesses.get(i).processName)) {
                        break;
                    }
                    // With one package, that package is used; the inner loop then runs once, so m
                    // is 0 here.
                    if (this.runningProcesses.get(i).pkgList.length == 1) {
                        // The empty-string concatenation turns the CharSequence label into a
                        // String.
                        pInfo.setLabel(pkgManager.getApplicationLabel(pkgManager.getApplicationInfo(this.runningProcesses.get(i).pkgList[0], PackageManager.GET_META_DATA)) + "");
                        pInfo.setIcon(pkgManager.getApplicationIcon(pkgManager.getApplicationInfo(this.runningProcesses.get(i).pkgList[0], PackageManager.GET_META_DATA)));
                        pInfo.setPid(this.runningProcesses.get(i).pid);
                        pInfo.setPkgName(this.runningProcesses.get(i).pkgList[0]);
                        pInfo.setImportance(this.runningProcesses.get(i).importance);
                        this.processList.add(pInfo);
                    } else if (this.runningProcesses.get(i).pkgList[m].startsWith(this.runningProcesses.get(i).processName)) {
                        pInfo.setLabel(pkgManager.getApplicationLabel(pkgManager.getApplicationInfo(this.runningProcesses.get(i).pkgList[m], PackageManager.GET_META_DATA)) + "");
                        pInfo.setIcon(pkgManager.getApplicationIcon(pkgManager.getApplicationInfo(this.runningProcesses.get(i).pkgList[m], PackageManager.GET_META_DATA)));
                        pInfo.setPid(this.runningProcesses.get(i).pid);
                        pInfo.setPkgName(this.runningProcesses.get(i).pkgList[m]);
                        pInfo.setImportance(this.runningProcesses.get(i).importance);
                        this.processList.add(pInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // An unresolved package is skipped.
                    e.printStackTrace();
                }
            }
        }
        // sort by importance, highest first
        for (int l = 0; l < this.processList.size(); ++l) {
            ProcessInfo first = new ProcessInfo();
            ProcessInfo second = new ProcessInfo();
            // Bubble sort that swaps when the left value is smaller, so larger importance values
            // move to the front. Importances 100, 400, 300 end as 400, 300, 100, and equal values
            // keep their order.
            for (int j = 0; j < this.processList.size() - l - 1; ++j) {
                if (this.processList.get(j).getImportance() < this.processList.get(j + 1).getImportance()) {
                    first = this.processList.get(j);
                    second = this.processList.get(j + 1);
                    this.processList.set(j, second);
                    this.processList.set(j + 1, first);
                }
            }
        }
    }

    public List getProcessList() {
        // Settings are read fresh on each call, so a changed preference takes effect on the next
        // scan.
        this.settings = new SettingsStore(this.context);
        if (!this.settings.isShowSystemProcess()) {
            this.loadProcesses("unshowimport");
        } else {
            this.loadProcesses("system");
        }
        return this.processList;
    }
}
