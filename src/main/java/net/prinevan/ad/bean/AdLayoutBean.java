/*
 * Abstract base holding the fields common to an ad: ids, type code, icon URL, link, package name
 * and image bytes. Subclass constructors fill it through the setters, and the getters only return
 * what was stored.
 */
package net.prinevan.ad.bean;

/**
 * This is a bean of ad information, especially Ad image and link url.
 *
 */
public abstract class AdLayoutBean {
    private String adId;
    private String planId;
    private String adType;
    private String iconUrl;
    private String href;
    private String packageName;
    private byte[] imageData;

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getHref() {
        return href;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this bean.
     */
    public byte[] getImageData() {
        return imageData;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
