/* Stand-in for the AdMarvel ad SDK class of the same name, used by net.prinevan.ad.AdmarvelAdapter: not AdMarvel's code. */
package com.admarvel.android.ads;

public enum SDKAdNetwork {
    ADMOB, GREYSTRIPE, MEDIALETS, MILLENNIAL, RHYTHM
}
