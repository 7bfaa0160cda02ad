/*
 * Describes one recommended app using the ad base type. The icon URL and package name live in this
 * class's own fields, and the overriding accessors use those. As a Runnable, it fetches its icon
 * image on whichever thread runs it.
 */
package net.prinevan.ad.bean;

import net.prinevan.ad.util.GetCloudAdUtil;

/**
 * This is a bean of App information, especially App image and link url.
 *
 */
public class AppBean extends AdLayoutBean implements Runnable {
    private String id;
    private String name;
    /**
     * These shadow the base class's private fields of the same name. Because every accessor is
     * overridden, the base copies stay null.
     */
    private String iconUrl;
    private String packageName;
    private String marketUrl;
    private String channel;
    private boolean isTop = false;
    private boolean isPush = false;

    /**
     * Channel stays null and both flags stay false. Base fields such as adId, href and adType are
     * not set.
     */
    public AppBean(String appId, String appName, String appIconUrl, String marketUrl, String packageName) {
        super();
        this.id = appId;
        this.name = appName;
        this.setIconUrl(appIconUrl);
        this.marketUrl = marketUrl;
        this.packageName = packageName;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public boolean isPush() {
        return isPush;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Builds a new GetCloudAdUtil with a null argument on each run and passes it this app's icon
     * URL; any result is not kept.
     */
    @Override
    public void run() {
        new GetCloudAdUtil(null).getCloudAdImage(getIconUrl());
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }
}
