/* Stand-in for the Mobclix ad SDK class of the same name, used by net.prinevan.ad.MobclixAdapter: not Mobclix's code. */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
    void onSuccessfulLoad(MobclixAdView adView);

    void onFailedLoad(MobclixAdView adView, int errorCode);

    void onAdClick(MobclixAdView adView);

    void onCustomAdTouchThrough(MobclixAdView adView, String string);

    boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

    String keywords();

    String query();
}
