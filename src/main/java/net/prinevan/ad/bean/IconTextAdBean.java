package net.prinevan.ad.bean;

/**
 * This is a bean of Ad information, especially Ad image and link url, with the type of icon text Ad.
 *
 */
public class IconTextAdBean extends AdLayoutBean {
    /**
     * Type code "1" marks icon-text ads.
     */
    public static final String ICONTEXT_AD_TYPE = "1";
    private String text;

    public IconTextAdBean(String adId, String planId, String imgUrl, String text, String href, String packageName) {
        super();
        // Set the Ad type to 1 because this is the class for Icon-Text Ad.
        super.setAdType(ICONTEXT_AD_TYPE);
        super.setAdId(adId);
        super.setPlanId(planId);
        super.setIconUrl(imgUrl);
        super.setHref(href);
        super.setPackageName(packageName);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
