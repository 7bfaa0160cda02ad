/* Stand-in for the Jumptap (SmarTap) ad SDK class of the same name, used by net.prinevan.ad.JaSmarTapAdapter: not Jumptap's code. */
package com.jumptap.adtag;

public class JtAdWidgetSettings {
    String hostURL;
    String language;
    String publisherId;
    String spotId;
    String siteId;
    String applicationId;
    String applicationVersion;

    JtAdWidgetSettings() {
    }

    public void setHostURL(String hostURL) {
        this.hostURL = hostURL;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
