/* Stand-in for the madvertise ad SDK class of the same name, used by net.prinevan.ad.MadvertiseAdapter: not madvertise's code. */
package de.madvertise.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

import stubads.StandInAdView;

public class MadvertiseView extends StandInAdView {

    public interface MadvertiseViewCallbackListener {
        void onLoaded(boolean succeed, MadvertiseView view);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String message);

        void onAdClicked();

        void onApplicationPause();

        void onApplicationResume();
    }

    private MadvertiseViewCallbackListener listener;

    /**
     * Standard View attributes in attrs, such as background or padding, are dropped here because
     * the stub calls View(Context) only.
     */
    public MadvertiseView(Context context, AttributeSet attrs) {
        super(context, "madvertise");
    }

    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean requestsOnAttach() {
        return true;
    }

    @Override
    protected void report(boolean received) {
        if (listener != null) {
            listener.onLoaded(received, this);
        }
    }
}
