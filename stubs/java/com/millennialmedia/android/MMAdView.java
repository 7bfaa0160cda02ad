/* Stand-in for the Millennial Media ad SDK class of the same name, used by net.prinevan.ad.MillennialAdapter: not Millennial Media's code. */
package com.millennialmedia.android;

import android.app.Activity;

import stubads.StandInAdView;

/**
 * The stub ignores apid, adType and refreshInterval, while the real SDK requests ads for that
 * apid.
 */
public class MMAdView extends StandInAdView {

    public interface MMAdListener {
        void MMAdReturned(MMAdView adView);

        void MMAdFailed(MMAdView adView);

        void MMAdClickedToNewBrowser(MMAdView adView);

        void MMAdClickedToOverlay(MMAdView adView);

        void MMAdOverlayLaunched(MMAdView adView);

        void MMAdRequestIsCaching(MMAdView adView);

        void MMAdCachingCompleted(MMAdView adView, boolean success);
    }

    private MMAdListener listener;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
        super(activity, "Millennial");
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    public void callForAd() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.MMAdReturned(this);
        } else {
            listener.MMAdFailed(this);
        }
    }
}
