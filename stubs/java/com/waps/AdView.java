/* Stand-in for the Waps ad SDK class of the same name, used by net.prinevan.ad.WapsAdapter and util.WapsUtil: not Waps' code. */
package com.waps;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import stubads.StandInAdView;

/** Puts its banner into the container it was given; the app hears of it by overriding the two responses. */
public class AdView {
    private final Context context;
    private final LinearLayout container;

    public AdView(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    public void DisplayAd(int refreshSeconds) {
        final AdView owner = this;
        container.addView(new StandInAdView(context, "Waps") {
            @Override
            protected boolean requestsOnAttach() {
                return !fails(owner);
            }

            @Override
            protected void report(boolean received) {
                getDisplayAdResponse(this);
            }
        }, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (StandInAdView.fails(owner)) {
            StandInAdView.later(() -> getDisplayAdResponseFailed("no ad"));
        }
    }

    public void getDisplayAdResponse(View view) {
    }

    public void getDisplayAdResponseFailed(String error) {
    }
}
