/* Stand-in for the AppFlood (Papaya) cross-promotion SDK class of the same name, used by net.prinevan.ad.AppFloodAdapter: not Papaya's code. */
package com.papaya.cross.promotion;

import android.content.Context;

public class CrossPromotion {
    private boolean autoFresh = true;
    private boolean destroyed;

    public CrossPromotion(Context context, String appKey, String secretKey, int options) {
    }

    public void setAutoFresh(boolean autoFresh) {
        this.autoFresh = autoFresh;
    }

    public void destroy() {
        destroyed = true;
    }
}
