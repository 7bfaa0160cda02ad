/* Stand-in for the AdMarvel ad SDK class of the same name, used by net.prinevan.ad.AdmarvelAdapter: not AdMarvel's code. */
package com.admarvel.android.ads;

public class Utils {
    public enum ErrorReason {
        NO_AD_FOUND
    }
}
