/* Stand-in for the AppFlood (Papaya) cross-promotion SDK class of the same name, used by net.prinevan.ad.AppFloodAdapter: not Papaya's code. */
package com.papaya.cross.promotion;

import android.content.Context;

import stubads.StandInAdView;

/** Shows its banner once it is on screen; the SDK tells the app nothing. */
public class BannerAdView extends StandInAdView {

    public BannerAdView(Context context, int style, boolean showClose) {
        super(context, "AppFlood");
    }

    @Override
    protected boolean requestsOnAttach() {
        return true;
    }

    @Override
    protected void report(boolean received) {
    }
}
