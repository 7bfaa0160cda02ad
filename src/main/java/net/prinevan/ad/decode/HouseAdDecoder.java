/*
 * Turns UTF-8 JSON replies from the ad server into ad and app beans. Each public decode method
 * parses one reply shape and treats resultCode "0" as success; a reply without resultCode counts
 * as "-1", and "-100012" also triggers AdManager.onDestroy(). Each method stores its result in one
 * field: menueAd for icon, banner and plain ads, mAppBeans for the app list, and mAdOrAppsBean for
 * the combined reply. The shared success flag is set and returned by each call, and the getters
 * read the fields afterwards. Nothing is cleared on failure, so a getter keeps returning whatever
 * an earlier successful call stored.
 */
package net.prinevan.ad.decode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.bean.BannerAdBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.bean.IconTextAdBean;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;
import net.prinevan.ad.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类即能对Icon文字广告解析，又能对Banner广告进行解析。
 * 其中：IconTextAdBean extend AdLayoutBean
 *       BannerAdBean extend AdLayoutBean
 */
public class HouseAdDecoder {
    /**
     * Outcome of the most recent decode call; each public decode method overwrites it and returns
     * it.
     */
    boolean success = false;
    /**
     * Set by decodeIcon, decodeBanner and decodeData; which AdLayoutBean subclass it holds depends
     * on the method that succeeded last.
     */
    private AdLayoutBean menueAd;
    /**
     * AppBean list from decodeApps(byte[]); it is null when the recomApps array is empty.
     */
    private ArrayList mAppBeans = null;
    /**
     * Combined group, popup, banner and app data, built only by decodeAd_Apps.
     */
    private AdOrAppsBean mAdOrAppsBean = null;

    /**
     * Reads an ad group header: adGroupInfo must carry iconUrl, adGroupId, adGroupName and
     * popupType, otherwise the JSONException is caught and false is returned.
     */
    public boolean decodeIcon(byte[] httpData) {
        try {
            String body = new String(httpData, "UTF-8");
            Logger.getLogger().d(body);
            JSONObject result = new JSONObject(body);
            if (result.has("version")) {
                result.getString("version");
            }
            // This default sends a reply that has no resultCode into the failure branch.
            String resultCode = "-1";
            if (result.has("resultCode")) {
                resultCode = result.getString("resultCode");
            }
            if (resultCode.equals("0")) {
                JSONObject adGroupInfo = result.getJSONObject("adGroupInfo");
                String iconUrl = adGroupInfo.getString("iconUrl");
                String adGroupId = adGroupInfo.getString("adGroupId");
                String adGroupName = adGroupInfo.getString("adGroupName");
                int popupType;
                String popupTypeStr = adGroupInfo.getString("popupType");
                if (popupTypeStr != null) {
                    // popupType arrives as a string, so "2" becomes 2; a non-numeric value throws
                    // NumberFormatException, which is caught below as a failed decode.
                    popupType = Integer.parseInt(popupTypeStr);
                } else {
                    popupType = 0;
                }
                // Only the group id, group name, popup type and icon URL are filled; the ad id and
                // the remaining text, link and popup icon arguments are empty strings.
                menueAd = new ExpandBannerAdBean("", adGroupId,adGroupName, popupType, iconUrl, "", "", "","", "","","","");
                success = true;
            } else {
                success = false;
                // This is the only non-zero code with an effect beyond returning false.
                if (resultCode.equals("-100012")) {
                    AdManager.onDestroy();
                }
            }
        } catch (Exception e) {
            // Any parse error, missing key or bad number ends here, so callers see only false, and
            // the reason goes to the log.
            AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Decodes a reply whose adInfo object describes one expandable banner; decodeAdInfo lists the
     * keys it needs.
     */
    public boolean decodeBanner(byte[] httpData) {
        try {
            String body = new String(httpData, "UTF-8");
            Logger.getLogger().d(body);
            JSONObject result = new JSONObject(body);
            if (result.has("version")) {
                result.getString("version");
            }
            String resultCode = "-1";
            if (result.has("resultCode")) {
                resultCode = result.getString("resultCode");
            }
            if (resultCode.equals("0")) { //0，-1，-100012
                JSONObject adInfo = result.getJSONObject("adInfo");
                // An empty adInfo object makes decodeAdInfo return null, so menueAd can be null
                // here while success is still true.
                menueAd = decodeAdInfo(adInfo);
                success = true;

            } else {
                success = false;
                if (resultCode.equals("-100012")) {
                    AdManager.onDestroy();
                }
            }
        } catch (Exception e) {
            AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Decodes a flat reply whose ad fields sit at the top level; advertisingType picks the bean:
     * "1" builds an IconTextAdBean with adText, "2" builds a BannerAdBean, and any other value
     * fails.
     */
    public boolean decodeData(byte[] httpData) {
        try {
            String body = new String(httpData, "UTF-8");
            Logger.getLogger().d(body);
            JSONObject result = new JSONObject(body);
            if (result.has("version")) {
                result.getString("version");
            }
            String resultCode = "-1";
            if (result.has("resultCode")) {
                resultCode = result.getString("resultCode");
            }
            if (resultCode.equals("0")) {
                String advertisingId = result.getString("advertisingId");
                String advertisingType = result.getString("advertisingType");
                String href = result.getString("href");
                // packageName is the only optional key in this reply and defaults to the empty
                // string.
                String packageName = "";
                if (result.has("packageName")) {
                    packageName = result.getString("packageName");
                }
                String iconUrl = result.getString("iconUrl");
                String planId = result.getString("planId");
                if (advertisingType.equals("1")) {
                    String adText = result.getString("adText");
                    menueAd = new IconTextAdBean(advertisingId, planId, iconUrl, adText, href, packageName);
                    success = true;
                } else if (advertisingType.equals("2")) {
                    menueAd = new BannerAdBean(advertisingId, planId, iconUrl, href, packageName);
                    success = true;
                } else {
                    AdLayoutLog.e("Failed Ad Type:" + advertisingType);
                    success = false;
                }
            } else {
                success = false;
                if (resultCode.equals("-100012")) {
                    AdManager.onDestroy();
                }
            }
        } catch (Exception e) {
            AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Decodes a recommended-app list; adGroupId is optional (default "") and is copied onto every
     * app as its plan id.
     */
    public boolean decodeApps(byte[] httpData) {
        try {
            String body = new String(httpData, "UTF-8");
            Logger.getLogger().d(body);
            JSONObject result = new JSONObject(body);
            if (result.has("version")) {
                result.getString("version");
            }
            String resultCode = "-1";
            if (result.has("resultCode")) {
                resultCode = result.getString("resultCode");
            }
            if (resultCode.equals("0")) {
                String group_id = "";
                if (result.has("adGroupId")) {
                    group_id = result.getString("adGroupId");
                }
                // recomApps is required: a missing key throws and returns false, while an empty
                // array stores null in mAppBeans.
                JSONArray apps = result.getJSONArray("recomApps");
                mAppBeans = decodeApps(apps, group_id);
                success = true;

            } else {//resultCode 值有  -1, 0,-100012
                success = false;
                if (resultCode.equals("-100012")) {
                    AdManager.onDestroy();
                }
            }
        } catch (Exception e) {
            AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
            success = false;
        }
        return success;
    }

    /** @param httpData
     *          Ad_Apps协议，adGroupId、popup这对关键字合并协议
     */
    public boolean decodeAd_Apps(byte[] httpData) {
        String body = null;
        try {
            body = new String(httpData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeAd_Apps(body);
    }

    /** @param body
     *          Ad_Apps协议，adGroupId、popup这对关键字合并协议
     */
    public boolean decodeAd_Apps(String body) {
        // Unlike the other decoders, this one requires adGroupId and popupType at the top level,
        // and it fills one AdOrAppsBean from the group fields, the adInfo banner and the recomApps
        // list.
        try {
            Logger.getLogger().d(body);
            JSONObject result = new JSONObject(body);
            String resultCode = "-1";
            if (result.has("resultCode")) {
                resultCode = result.getString("resultCode");
            }
            if (resultCode.equals("0")) {
                mAdOrAppsBean = new AdOrAppsBean();
                String adGroupId = result.getString("adGroupId");
                mAdOrAppsBean.setAdGroupId(adGroupId); // 把adGroupId 字段值 存入 Ad_Apps对象 中。

                int popupType;
                String popupTypeStr = result.getString("popupType");
                if (popupTypeStr != null) {
                    popupType = Integer.parseInt(popupTypeStr);
                } else {
                    popupType = 0;
                }
                mAdOrAppsBean.setPopupType(popupType); // 把popupType 字段值 存入 Ad_Apps对象 中。

                JSONObject adInfo = result.getJSONObject("adInfo");
                ExpandBannerAdBean banner = decodeAdInfo(adInfo);
                mAdOrAppsBean.setmExpandBannerAdBean(banner); // 把ad_info 字段值 存入 Ad_Apps对象 中。

                JSONArray apps = result.getJSONArray("recomApps");
                // The same adGroupId becomes the plan id of each recommended app.
                mAdOrAppsBean.setRecomApps(decodeApps(apps, adGroupId));// 把recomApps 字段值 存入 Ad_Apps对象 中。

                success = true;
            } else {//resultCode 值有  -1, 0,-100012
                success = false;
                if (resultCode.equals("-100012")) {
                    AdManager.onDestroy();
                }
            }
        } catch (Exception e) {
            AdLayoutLog.e("AdLayout get ad failed :" + e.toString());
            success = false;
        }
        return success;
    }

    /**
     * Builds one AppBean per array element, in array order; a null or empty array gives null
     * rather than an empty list. Each element needs id, name, iconUrl, marketUrl, packageName and
     * isMainApp, and the first missing key throws out to the calling decode method.
     */
    private ArrayList decodeApps(JSONArray apps, String groupId) throws JSONException {
        ArrayList ret_apps = null;
        if (apps != null && apps.length() > 0) {
            ret_apps = new ArrayList();
            JSONObject jsonApp = null;
            for (int i = 0; i < apps.length(); i++) {
                jsonApp = apps.getJSONObject(i);
                AppBean app = new AppBean(jsonApp.getString("id"), jsonApp.getString("name"),
                        jsonApp.getString("iconUrl"), jsonApp.getString("marketUrl"),
                        jsonApp.getString("packageName"));
                app.setPlanId(groupId);
                int isMainApp = jsonApp.getInt("isMainApp"); //isMainApp  0 -- 不是主应用 ，1--是主应用
                // Only the value 1 marks the main app; 0 or any other number leaves setTop
                // uncalled.
                if (isMainApp == 1) {
                    app.setTop(true);
                }
                ret_apps.add(app);
            }
        }
        return ret_apps;
    }

    /**
     * Maps adInfo keys onto an ExpandBannerAdBean; adId, bannerType, link, link2, iconUrl,
     * adGroupId, adName, popupType and the four popup icon URLs are all required, and a null or
     * empty object returns null.
     */
    private ExpandBannerAdBean decodeAdInfo(JSONObject adInfo) throws JSONException {
        ExpandBannerAdBean banner = null;
        if (adInfo != null && adInfo.length() > 0) {
            String advertisingId = adInfo.getString("adId");
            String advertisingType = adInfo.getString("bannerType");
            String href = adInfo.getString("link");
            String href2 = adInfo.getString("link2");
            String iconUrl = adInfo.getString("iconUrl");
            String planId = adInfo.getString("adGroupId");
            String name = adInfo.getString("adName");
            String adText = "";
            // adText is read only for text banners, so other banner types may omit it and get an
            // empty string.
            if (advertisingType.equals("1")) {//BannerType值 1: 文字广告
                adText = adInfo.getString("adText");
            }
            int popupType;
            String popupTypeStr = adInfo.getString("popupType");
            if (popupTypeStr != null) {
                popupType = Integer.parseInt(popupTypeStr);
            } else {
                popupType = 0;
            }

            String popupIconH1 = adInfo.getString("popupIconH1");
            String popupIconV1 = adInfo.getString("popupIconV1");
            String popupIconH2 = adInfo.getString("popupIconH2");
            String popupIconV2 = adInfo.getString("popupIconV2");
            banner = new ExpandBannerAdBean(advertisingId, planId, name, popupType, iconUrl, advertisingType, adText, href, href2, popupIconH1, popupIconV1, popupIconH2, popupIconV2);
        }
        return banner;
    }


    /**
     * Returns what the last successful icon, banner or plain-ad decode stored, or null if none has
     * succeeded.
     */
    public AdLayoutBean getMenueAd() {
        return menueAd;
    }

    public ArrayList getApps() {
        return mAppBeans;
    }

    public AdOrAppsBean getAdOrAppsBean() {
        return mAdOrAppsBean;
    }
}
