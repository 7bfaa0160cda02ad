/*
 * Plain holder for an app's name, icon, package name and size, filled through setters; fields stay
 * null or 0 until set.
 */
package com.sollanix.smartoptimize.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    /*
     * the app name
     */
    private String name;
    /*
     * the app icon
     */
    private Drawable icon;
    /*
     * the app package name
     */
    private String packageName;
    /*
     * the app's appSize
     */
    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * Keeps the given Drawable reference itself, so later changes to that Drawable show through
     * getIcon.
     */
    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
