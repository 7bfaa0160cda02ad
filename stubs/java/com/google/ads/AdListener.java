/* Stand-in for the AdMob (legacy) SDK class of the same name, used by net.prinevan.ad.AdmobAdapter: not Google's code. */
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
