/* Stand-in for the SmartMad (Madhouse) ad SDK class of the same name, used by net.prinevan.ad.SmartmadAdapter: not Madhouse's code. */
package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;

import stubads.StandInAdView;

public class AdView extends StandInAdView {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs, int defStyle, String position, int refreshSeconds,
            int animation, int type, boolean testMode) {
        super(context, "SmartMad");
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
        if (listener != null) {
            listener.onAdEvent(this, received ? 1 : 2);
        }
    }
}
