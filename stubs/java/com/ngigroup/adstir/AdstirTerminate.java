/* Stand-in for the AdStir ad SDK class of the same name, used by net.prinevan.ad.JaAdStirAdapter: not AdStir's code. */
package com.ngigroup.adstir;

import android.content.Context;

/** Ends the SDK's work for the given context; the stand-in has nothing running to end. */
public class AdstirTerminate {
    public AdstirTerminate(Context context) {
    }
}
