/*
 * Groups an ad group id, a popup mode, a list of recommended apps and an optional expand banner ad
 * into one result.
 */
package net.prinevan.ad.bean;

import java.util.ArrayList;
import java.util.List;

public class AdOrAppsBean {
    private String adGroupId;
    private int popupType;
    /**
     * Starts as an empty raw list, so getRecomApps is non-null until setRecomApps is given null.
     * The getter returns this same list, so callers' changes affect the bean.
     */
    private List recomApps = new ArrayList();
    private ExpandBannerAdBean mExpandBannerAdBean;

    public String getAdGroupId() {
        return adGroupId;
    }

    public int getPopupType() {
        return popupType;
    }

    public List getRecomApps() {
        return recomApps;
    }

    public ExpandBannerAdBean getmExpandBannerAdBean() {
        return mExpandBannerAdBean;
    }

    public void setAdGroupId(String adGroupId) {
        this.adGroupId = adGroupId;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setRecomApps(List recomApps) {
        this.recomApps = recomApps;
    }

    public void setmExpandBannerAdBean(ExpandBannerAdBean mExpandBannerAdBean) {
        this.mExpandBannerAdBean = mExpandBannerAdBean;
    }

}
