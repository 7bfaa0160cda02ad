/* Stand-in for the Adwo ad SDK class of the same name, used by net.prinevan.ad.AdwoAdapter: not Adwo's code. */
package com.adwo.adsdk;

import android.content.Context;

import stubads.StandInAdView;

public class AdwoAdView extends StandInAdView {
    private AdListener listener;

    public AdwoAdView(Context context, String publisherId, boolean testMode, int requestInterval) {
        super(context, "Adwo");
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean requestsOnAttach() {
        return true;
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, new ErrorCode(-1));
        }
    }
}
