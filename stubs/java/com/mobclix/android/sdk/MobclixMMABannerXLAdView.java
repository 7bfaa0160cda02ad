/* Stand-in for the Mobclix ad SDK class of the same name, used by net.prinevan.ad.MobclixAdapter: not Mobclix's code. */
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {
    public MobclixMMABannerXLAdView(Context context) {
        super(context, "Mobclix");
    }
}
