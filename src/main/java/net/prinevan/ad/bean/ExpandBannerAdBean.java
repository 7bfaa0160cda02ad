/*
 * Extends the banner ad with a name, a popup mode, display text and two links. It also holds two
 * pairs of popup icon URLs, each with a V and an H variant, plus matching byte arrays for their
 * images. The constructor takes the URLs and links; the four image arrays and the push flag are
 * filled later through setters. The int constants give codes for popup modes and ad kinds.
 */
package net.prinevan.ad.bean;

/**
 * This is a bean of Ad information, especially Ad image and link url, with the type of expand banner Ad.
 *
 */
public class ExpandBannerAdBean extends BannerAdBean {
    /**
     * Plain int codes: nothing in this class compares popupType or any other field with them.
     */
    public final static int POP_AD_TYPE_1 = 1;
    public final static int POP_AD_TYPE_2 = 2;
    public final static int POP_APP_LIST_TYPE = 3;
    public final static int DIRECT_SKIP_AD_TYPE = 0;

    public final static int AD_BANNER = 0; // 常规横幅广告
    public final static int AD_ICON = 1; // 图标状广告
    public final static int AD_PUSH = 2; // 推送类型

    private String adName;
    private int popupType; // 广告弹出的方式
    private String link;
    private String popupIconV1Url;
    private String popupIconH1Url;
    /**
     * These four arrays stay null until their setters are called, because the constructor never
     * fills them.
     */
    private byte[] imageDataV1;
    private byte[] imageDataH1;
    private String text;
    private String link2;
    private byte[] imageDataV2;
    private byte[] imageDataH2;
    private String popupIconV2Url;
    private String popupIconH2Url;
    private boolean isPush = false;

    /**
     * The second link is stored in link2, and href and packageName are passed as empty
     * strings.
     */
    public ExpandBannerAdBean(String adId, String planId, String adName, int popupType, String imgUrl, String adType,
                              String text, String link, String link2, String popupIconH1Url,
                              String popupIconV1Url, String popupIconH2Url, String popupIconV2Url) {
        // The banner constructor first sets the ad type to "2". The final setAdType call then
        // replaces it with the given adType, so that call must stay after super. imgUrl becomes
        // the base icon URL, and getBannerAdImageType calls toLowerCase on it, so a null imgUrl
        // makes that call throw.
        super(adId, planId, imgUrl, "", "");
        this.adName = adName;
        this.link = link;
        this.link2 = link2;
        // The parameters list H before V for each icon pair (H1, V1, H2, V2), unlike the field
        // order here, so callers must pass them in that order.
        this.popupIconV1Url = popupIconV1Url;
        this.popupIconH1Url = popupIconH1Url;
        this.popupIconV2Url = popupIconV2Url;
        this.popupIconH2Url = popupIconH2Url;
        this.popupType = popupType;
        this.text = text;
        super.setAdType(adType);
    }

    public String getAdName() {
        return adName;
    }

    public byte[] getImageDataH1() {
        return imageDataH1;
    }

    public byte[] getImageDataH2() {
        return imageDataH2;
    }

    public byte[] getImageDataV1() {
        return imageDataV1;
    }

    public byte[] getImageDataV2() {
        return imageDataV2;
    }

    public String getLink() {
        return link;
    }

    public String getLink2() {
        return link2;
    }

    public String getPopupIconH1Url() {
        return popupIconH1Url;
    }

    public String getPopupIconH2Url() {
        return popupIconH2Url;
    }

    public String getPopupIconV1Url() {
        return popupIconV1Url;
    }

    public String getPopupIconV2Url() {
        return popupIconV2Url;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getText() {
        return text;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setImageDataH1(byte[] imageDataH1) {
        this.imageDataH1 = imageDataH1;
    }

    public void setImageDataH2(byte[] imageDataH2) {
        this.imageDataH2 = imageDataH2;
    }

    public void setImageDataV1(byte[] imageDataV1) {
        this.imageDataV1 = imageDataV1;
    }

    public void setImageDataV2(byte[] imageDataV2) {
        this.imageDataV2 = imageDataV2;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Writes link2, the field that getLink2 returns.
     */
    public void setLink1(String link1) {
        this.link2 = link1;
    }

    public void setPopupIconH1Url(String popupIconH1Url) {
        this.popupIconH1Url = popupIconH1Url;
    }

    public void setPopupIconH2Url(String popupIconH2Url) {
        this.popupIconH2Url = popupIconH2Url;
    }

    public void setPopupIconV1Url(String popupIconV1Url) {
        this.popupIconV1Url = popupIconV1Url;
    }

    public void setPopupIconV2Url(String popupIconV2Url) {
        this.popupIconV2Url = popupIconV2Url;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public void setText(String text) {
        this.text = text;
    }
}
