/* Stand-in for the AMoAd (CyberAgent) ad SDK class of the same name, used by net.prinevan.ad.JaAmoadAdapter: not CyberAgent's code. */
package jp.co.cyberagent;

import android.content.Context;

import stubads.StandInAdView;

/** Shows a banner when asked for one; the SDK tells the app nothing. */
public class AMoAdView extends StandInAdView {
    private int interval;
    private String sid;

    public AMoAdView(Context context) {
        super(context, "AMoAd");
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void requestFreshAd() {
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
    }
}
