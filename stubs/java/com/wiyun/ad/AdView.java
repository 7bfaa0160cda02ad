/* Stand-in for the WiYun ad SDK class of the same name, used by net.prinevan.ad.WiyunAdapter: not WiYun's code. */
package com.wiyun.ad;

import android.content.Context;

import stubads.StandInAdView;

public class AdView extends StandInAdView {

    public interface AdListener {
        void onAdClicked();

        void onAdLoadFailed();

        void onAdLoaded();

        void onAppDownloadFailed();

        void onAppDownloaded();

        void onExitButtonClicked();

        void onMiniSiteClosed();
    }

    private AdListener listener;
    private String resId;

    public AdView(Context context) {
        super(context, "WiYun");
    }

    /**
     * The stub stores resId but never sends it; the real SDK requests its ads with this id.
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onAdLoaded();
        } else {
            listener.onAdLoadFailed();
        }
    }
}
