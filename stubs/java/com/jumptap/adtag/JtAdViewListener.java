/* Stand-in for the Jumptap (SmarTap) ad SDK class of the same name, used by net.prinevan.ad.JaSmarTapAdapter: not Jumptap's code. */
package com.jumptap.adtag;

public interface JtAdViewListener {
    void onNewAd(JtAdView view, int widgetId, String adId);

    void onNoAdFound(JtAdView view, int widgetId);

    void onAdError(JtAdView view, int widgetId, int errorCode);

    void onFocusChange(JtAdView view, int widgetId, boolean hasFocus);

    void onInterstitialDismissed(JtAdView view, int widgetId);
}
