/* Stand-in for the Domob ad SDK class of the same name, used by net.prinevan.ad.DomobAdapter: not Domob's code. */
package cn.domob.android.ads;

import android.app.Activity;

import stubads.StandInAdView;

public class DomobAdView extends StandInAdView {
    private DomobAdListener listener;
    private int requestInterval;

    public DomobAdView(Activity activity) {
        super(activity, "Domob");
    }

    public void setRequestInterval(int requestInterval) {
        this.requestInterval = requestInterval;
    }

    public void setAdListener(DomobAdListener listener) {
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
            listener.onReceivedFreshAd(this);
        } else {
            listener.onFailedToReceiveFreshAd(this);
        }
    }
}
