package net.prinevan.ad.bean;

/**
 * This is a bean of Ad information, especially Ad image and link url, with the type of banner Ad.
 *
 */
public class BannerAdBean extends AdLayoutBean {
    /**
     * Type code "2" marks banner ads; IconTextAdBean uses "1".
     */
    public static final String BANNER_AD_TYPE = "2";
    public static final int IMAGE_UNKNOWN = 0;
    public static final int IMAGE_PNG = 1;
    public static final int IMAGE_GIF = 2;

    public BannerAdBean(String adId, String planId, String imgUrl, String href, String packageName) {
        super();
        // Set the Ad type to 2 because this is the class for Banner Ad.
        super.setAdType(BANNER_AD_TYPE);
        super.setAdId(adId);
        super.setPlanId(planId);
        super.setIconUrl(imgUrl);
        super.setHref(href);
        super.setPackageName(packageName);
    }

    /**
     * Get the type of the Banner Ad image.
     *
     * @return IMAGE_GIF if the ad image is .gif file,
     * IMAGE_PNG otherwise
     */
    public int getBannerAdImageType() {
        String imgUrl = getIconUrl().toLowerCase();
        if (imgUrl.endsWith(".gif")) {
            return IMAGE_GIF;
        } else {
            return IMAGE_PNG;
        }
    }
}
