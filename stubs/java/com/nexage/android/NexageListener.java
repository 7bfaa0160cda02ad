/* Stand-in for the Nexage ad SDK class of the same name, used by net.prinevan.ad.NexageAdapter: not Nexage's code. */
package com.nexage.android;

public interface NexageListener {
    void onReceiveAd(NexageBaseAdView adView);

    void onFailedToReceiveAd(NexageBaseAdView adView);
}
