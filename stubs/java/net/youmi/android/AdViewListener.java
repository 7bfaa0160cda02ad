/* Stand-in for the Youmi ad SDK class of the same name, used by net.prinevan.ad.YoumiAdapter: not Youmi's code. */
package net.youmi.android;

public interface AdViewListener {
    void onAdViewSwitchedAd(AdView adView);

    void onConnectFailed(AdView adView);
}
