/* Stand-in for the InMobi ad SDK class of the same name, used by net.prinevan.ad.InmobiAdapter: not InMobi's code. */
package com.inmobi.androidsdk;

import android.app.Activity;

import stubads.StandInAdView;

public class IMAdView extends StandInAdView {
    private IMAdListener listener;
    private IMAdRequest request;
    private int refreshInterval;

    public IMAdView(Activity activity, int adSize, String appId) {
        super(activity, "InMobi");
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setIMAdRequest(IMAdRequest request) {
        this.request = request;
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void loadNewAd() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onAdRequestCompleted(this);
        } else {
            listener.onAdRequestFailed(this, IMAdRequest.ErrorCode.NO_FILL);
        }
    }
}
