/* Stand-in for the MoPub ad SDK class of the same name, used by net.prinevan.ad.MoPubAdapter: not MoPub's code. */
package com.mopub.mobileads;

import android.content.Context;

import stubads.StandInAdView;

public class MoPubView extends StandInAdView {

    public interface OnAdFailedListener {
        void OnAdFailed(MoPubView view);
    }

    public interface OnAdLoadedListener {
        void OnAdLoaded(MoPubView view);
    }

    private OnAdFailedListener failedListener;
    private OnAdLoadedListener loadedListener;
    private String adUnitId;
    private boolean reFlush = true;
    private boolean destroyed;

    public MoPubView(Context context) {
        super(context, "MoPub");
    }

    /**
     * The stub stores adUnitId, but loadAd never reads it, so ads arrive with no unit set; the
     * real view requests ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        fetchAd();
    }

    /** Whether the view loads a new ad by itself after each one. */
    public void setReFlush(boolean reFlush) {
        this.reFlush = reFlush;
    }

    public void setOnAdFailedListener(OnAdFailedListener listener) {
        failedListener = listener;
    }

    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        loadedListener = listener;
    }

    public void destroy() {
        destroyed = true;
        failedListener = null;
        loadedListener = null;
    }

    @Override
    protected void report(boolean received) {
        if (received && loadedListener != null) {
            loadedListener.OnAdLoaded(this);
        } else if (!received && failedListener != null) {
            failedListener.OnAdFailed(this);
        }
    }
}
