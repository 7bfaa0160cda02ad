/*
 * One row of CleanManager's scan: package, label, pid, memory size and a preformatted percent. It
 * also records whether the entry may be cleaned and whether its package is protected.
 */
package com.sollanix.smartoptimize.model;

public class ScanResult {
    private int pid;
    private long size;
    /**
     * Boxed Boolean, so setProtected(null) would make getProtected return null.
     */
    private Boolean protectedFlag;
    private String packageName;
    private String label;
    private Boolean canClean;
    /**
     * Already formatted text such as "12.34%", not a number.
     */
    private String percent;

    public ScanResult() {
        this.packageName = "";
        this.percent = "";
        this.size = 0L;
        // canClean starts false, and CleanManager leaves it that way when the cleaning mode is
        // neither "normal" nor "happy".
        this.canClean = false;
        this.pid = 0;
        this.label = "";
        this.protectedFlag = false;
    }

    public Boolean getProtected() {
        return this.protectedFlag;
    }

    public void setPid(final int pid) {
        this.pid = pid;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setProtected(final Boolean protectedFlag) {
        this.protectedFlag = protectedFlag;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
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

    public void setLabel(final String label) {
        this.label = label;
    }

    public long getSize() {
        return this.size;
    }

    public Boolean getCanClean() {
        return this.canClean;
    }

    public String getLabel() {
        return this.label;
    }
}
