/* Stand-in for the AdMob (legacy) SDK class of the same name, used by net.prinevan.ad.AdmobAdapter: not Google's code. */
package com.google.ads;

import android.app.Activity;

import stubads.StandInAdView;

public class AdView extends StandInAdView implements Ad {
    private AdListener listener;

    /**
     * Size and id go unused here, unlike AdMob.
     */
    public AdView(Activity activity, AdSize adSize, String publisherId) {
        super(activity, "AdMob");
    }

    public void loadAd(AdRequest request) {
        fetchAd();
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }
}
