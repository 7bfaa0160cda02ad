/* Stand-in for the Domob ad SDK class of the same name, used by net.prinevan.ad.DomobAdapter: not Domob's code. */
package cn.domob.android.ads;

public interface DomobAdListener {
    void onReceivedFreshAd(DomobAdView adView);

    void onFailedToReceiveFreshAd(DomobAdView adView);

    void onLandingPageOpening();

    void onLandingPageClose();
}
