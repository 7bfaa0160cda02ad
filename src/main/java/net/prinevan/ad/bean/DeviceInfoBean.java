/*
 * Carries device, locale, location and SDK facts, all as strings. The constructor gives every
 * field a fixed non-null default, and the setters replace them one at a time. Only existMarket is
 * set from a boolean, and it is kept as "1" or "0".
 */
package net.prinevan.ad.bean;

public class DeviceInfoBean {
    /**
     * These fields have no access modifier, so any class in this package can read or assign them
     * directly and bypass the setters. That includes giving existMarket a value other than "1" or
     * "0".
     */
    String sdkKey;
    String packageName;
    String sdkType;
    String language;
    String version;
    String appVersion;
    String osVersion;
    String deviceModel;
    String timezone;
    String carrier;
    String resolution;
    String deviceId;
    String lat;
    String lng;
    String existMarket;

    /**
     * All fifteen fields get non-null literals here, so the getters return non-null until a setter
     * is given null.
     */
    public DeviceInfoBean() {
        sdkKey = "YOUR_SDK_KEY";
        packageName = "net.prinevan.ad";
        sdkType = "Android";
        language = "en";
        version = "2";
        appVersion = "unknown";
        osVersion = "unknown";
        deviceModel = "unknown";
        timezone = "8";
        carrier = "unknown";
        resolution = "320*480";
        deviceId = "000000000000000";
        lat = "0";
        lng = "0";
        existMarket = "1";
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getExistMarket() {
        return existMarket;
    }

    public String getLanguage() {
        return language;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getVersion() {
        return version;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Turns true into "1" and false into "0". getExistMarket returns one of those unless a class
     * in the package writes the field directly.
     */
    public void setExistMarket(boolean existMarket) {
        if (existMarket) {
            this.existMarket = "1";
        } else {
            this.existMarket = "0";
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Latitude and longitude are kept as text, so callers format the numbers themselves; both
     * default to "0".
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Stored without any format check; the default is written as "320*480".
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
