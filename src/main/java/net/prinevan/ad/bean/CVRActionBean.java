/*
 * Records one ad click: the SDK key, ad and plan ids, package name and click time. The constructor
 * sets all of them together, and the setters can change them later.
 */
package net.prinevan.ad.bean;

public class CVRActionBean {
    private String sdkKey;
    private String adId;
    private String planId;
    private String packageName;
    private long clickTime;// 用户点击时间

    /**
     * Values are stored as given, with no null or range checks. clickTime is a long whose unit is
     * chosen by the caller.
     */
    public CVRActionBean(String sdkKey, String adId, String planId, String packageName, long clickTime) {
        super();
        this.sdkKey = sdkKey;
        this.adId = adId;
        this.planId = planId;
        this.packageName = packageName;
        this.clickTime = clickTime;
    }

    public String getAdId() {
        return adId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlanId() {
        return planId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }
}
