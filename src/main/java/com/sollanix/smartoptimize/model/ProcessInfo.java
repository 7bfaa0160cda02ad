/*
 * One entry produced by ProcessLoader for a package running in a process, carrying its label,
 * icon, pid, package name and importance. Several entries can share one pid.
 */
package com.sollanix.smartoptimize.model;

import android.graphics.drawable.Drawable;

public class ProcessInfo {
    private Drawable icon;
    private String label;
    private int pid;
    private String pkgName;
    /**
     * The importance value copied from ActivityManager, which ProcessLoader sorts on and
     * CleanManager compares with.
     */
    private int importance;

    /**
     * Label and package name start empty rather than null, pid and importance start at 0, and icon
     * starts at null.
     */
    public ProcessInfo() {
        this.icon = null;
        this.label = "";
        this.pid = 0;
        this.pkgName = "";
        this.importance = 0;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPid(final int pid) {
        this.pid = pid;
    }

    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public int getPid() {
        return this.pid;
    }

    public void setImportance(final int importance) {
        this.importance = importance;
    }

    public void setPkgName(final String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getImportance() {
        return this.importance;
    }
}
