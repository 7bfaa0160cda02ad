/* Stand-in for the Nexage ad SDK class of the same name, used by net.prinevan.ad.NexageAdapter: not Nexage's code. */
package com.nexage.android;

import android.content.Context;

import stubads.StandInAdView;

public abstract class NexageBaseAdView extends StandInAdView {
    private NexageListener listener;

    NexageBaseAdView(Context context) {
        super(context, "Nexage");
    }

    public void setListener(NexageListener listener) {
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
            listener.onFailedToReceiveAd(this);
        }
    }
}
