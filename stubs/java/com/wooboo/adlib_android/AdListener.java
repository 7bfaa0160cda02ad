/* Stand-in for the Wooboo ad SDK class of the same name, used by net.prinevan.ad.WooBooAdapter: not Wooboo's code. */
package com.wooboo.adlib_android;

public interface AdListener {
    void onReceiveAd(Object adView);

    void onFailedToReceiveAd(Object adView);

    void onPlayFinish();
}
