/* Stand-in for the i-mobile ad SDK class of the same name, used by net.prinevan.ad.JaIMobileAdapter: not i-mobile's code. */
package jp.co.imobile.android;

import android.content.Context;

import stubads.StandInAdView;

public class AdView extends StandInAdView {
    /**
     * The stub keeps mediaId and adSpaceId but never sends them; the real SDK requests ads for
     * these ids.
     */
    private final int mediaId;
    private final int adSpaceId;
    private AdViewRequestListener listener;

    private AdView(Context context, int mediaId, int adSpaceId) {
        super(context, "i-mobile");
        this.mediaId = mediaId;
        this.adSpaceId = adSpaceId;
    }

    public static AdView create(Context context, int mediaId, int adSpaceId) {
        return new AdView(context, mediaId, adSpaceId);
    }

    public void setOnRequestListener(AdViewRequestListener listener) {
        this.listener = listener;
    }

    public void start() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onCompleted(new AdRequestResult(true), this);
        } else {
            listener.onFailed(new AdRequestResult(false), this);
        }
    }
}
