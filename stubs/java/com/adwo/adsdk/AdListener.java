/* Stand-in for the Adwo ad SDK class of the same name, used by net.prinevan.ad.AdwoAdapter: not Adwo's code. */
package com.adwo.adsdk;

public interface AdListener {
    void onReceiveAd(AdwoAdView adView);

    void onFailedToReceiveAd(AdwoAdView adView);

    void onFailedToReceiveAd(AdwoAdView adView, ErrorCode errorCode);

    void onFailedToReceiveRefreshedAd(AdwoAdView adView);
}
