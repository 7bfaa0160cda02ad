/* Stand-in for the Wooboo ad SDK class of the same name, used by net.prinevan.ad.WooBooAdapter: not Wooboo's code. */
package com.wooboo.adlib_android;

import android.content.Context;

import stubads.StandInAdView;

public class WoobooAdView extends StandInAdView {
    private AdListener listener;

    /**
     * The stub applies only backgroundColor and ignores the other settings, which the real SDK
     * uses for its ads.
     */
    public WoobooAdView(Context context, int backgroundColor, int textColor, boolean testing, int requestInterval,
            String keywords) {
        super(context, "Wooboo");
        setBackgroundColor(backgroundColor);
    }

    public void setAdListener(AdListener listener) {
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
