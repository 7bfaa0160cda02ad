/* Stand-in for the Mobclix ad SDK class of the same name, used by net.prinevan.ad.MobclixAdapter: not Mobclix's code. */
package com.mobclix.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubads.StandInAdView;

public class MobclixAdView extends StandInAdView {
    private final List<MobclixAdViewListener> listeners = new ArrayList<>();
    private boolean paused;

    protected MobclixAdView(Context context, String networkName) {
        super(context, networkName);
    }

    /** Adds a listener; null removes them all. */
    public void addMobclixAdViewListener(MobclixAdViewListener listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.add(listener);
        }
    }

    public void pause() {
        paused = true;
    }

    @Override
    protected boolean requestsOnAttach() {
        return !paused;
    }

    @Override
    protected void report(boolean received) {
        for (MobclixAdViewListener listener : new ArrayList<>(listeners)) {
            if (received) {
                listener.onSuccessfulLoad(this);
            } else {
                listener.onFailedLoad(this, -1);
            }
        }
    }
}
