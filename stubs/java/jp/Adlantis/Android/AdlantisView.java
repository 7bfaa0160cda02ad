/* Stand-in for the Adlantis ad SDK class of the same name, used by net.prinevan.ad.JaAdlantisAdapter: not Adlantis' code. */
package jp.Adlantis.Android;

import android.content.Context;

import stubads.StandInAdView;

/** Shows its banner once it is on screen; the SDK tells the app nothing. */
public class AdlantisView extends StandInAdView {

    public AdlantisView(Context context) {
        super(context, "Adlantis");
    }

    @Override
    protected boolean requestsOnAttach() {
        return true;
    }

    @Override
    protected void report(boolean received) {
    }
}
