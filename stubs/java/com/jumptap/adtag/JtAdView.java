/* Stand-in for the Jumptap (SmarTap) ad SDK class of the same name, used by net.prinevan.ad.JaSmarTapAdapter: not Jumptap's code. */
package com.jumptap.adtag;

import android.content.Context;

import com.jumptap.adtag.utils.JtException;

import stubads.StandInAdView;

public class JtAdView extends StandInAdView {
    private final JtAdWidgetSettings settings;
    private JtAdViewListener listener;

    /** Throws when the settings name no publisher, as no ad could be asked for. */
    public JtAdView(Context context, JtAdWidgetSettings settings) throws JtException {
        super(context, "SmarTap");
        if (settings == null || settings.publisherId == null || settings.publisherId.length() == 0) {
            throw new JtException("No publisher id");
        }
        this.settings = settings;
    }

    public void setAdViewListener(JtAdViewListener listener) {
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
            listener.onNewAd(this, getId(), settings.spotId);
        } else {
            listener.onNoAdFound(this, getId());
        }
    }
}
