/* Stand-in for the AdMob (legacy) SDK class of the same name, used by net.prinevan.ad.AdmobAdapter: not Google's code. */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
