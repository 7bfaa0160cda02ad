package com.sollanix.smartoptimize.model;

/**
 * One row of a scan, as filled by CleanManager.getCleanItems.
 */
public class ScanResult {
    private int level;
    private long size;
    /**
     * Boxed Boolean fields can be set to null through their setters, even though the constructor
     * starts them at false.
     */
    private Boolean protectedFlag;
    private String label;
    private String packageName;
    private Boolean canClean;
    /**
     * Already formatted for display with a trailing "%". It is not a number.
     */
    private String percent;

    /**
     * Empty strings and zero defaults mean an unfilled result never returns a null String.
     */
    public ScanResult() {
        this.label = "";
        this.percent = "";
        this.size = 0L;
        this.canClean = false;
        this.level = 0;
        this.packageName = "";
        this.protectedFlag = false;
    }

    public Boolean getProtected() {
        return this.protectedFlag;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setProtected(final Boolean protected1) {
        this.protectedFlag = protected1;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCanClean(final Boolean canClean) {
        this.canClean = canClean;
    }

    public void setPercent(final String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return this.percent;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return this.size;
    }

    public Boolean getCanClean() {
        return this.canClean;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
