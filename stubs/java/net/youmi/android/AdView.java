/* Stand-in for the Youmi ad SDK class of the same name, used by net.prinevan.ad.YoumiAdapter: not Youmi's code. */
package net.youmi.android;

import android.app.Activity;

import stubads.StandInAdView;

public class AdView extends StandInAdView {
    private AdViewListener listener;

    public AdView(Activity activity) {
        super(activity, "Youmi");
    }

    public void setAdViewListener(AdViewListener listener) {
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
            listener.onAdViewSwitchedAd(this);
        } else {
            listener.onConnectFailed(this);
        }
    }
}
