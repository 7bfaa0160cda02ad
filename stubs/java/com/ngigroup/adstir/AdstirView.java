/* Stand-in for the AdStir ad SDK class of the same name, used by net.prinevan.ad.JaAdStirAdapter: not AdStir's code. */
package com.ngigroup.adstir;

import android.app.Activity;

import stubads.StandInAdView;

/** Shows a banner once started; the SDK tells the app nothing. */
public class AdstirView extends StandInAdView {
    private final int spot;

    public AdstirView(Activity activity, int spot) {
        super(activity, "AdStir");
        this.spot = spot;
    }

    public void start() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
    }
}
