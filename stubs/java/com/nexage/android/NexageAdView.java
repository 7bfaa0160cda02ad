/* Stand-in for the Nexage ad SDK class of the same name, used by net.prinevan.ad.NexageAdapter: not Nexage's code. */
package com.nexage.android;

import android.content.Context;

public class NexageAdView extends NexageBaseAdView {
    private final String position;
    private int refreshInterval;

    public NexageAdView(String position, Context context) {
        super(context);
        this.position = position;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }
}
