/*
 * Stand-in for the ad library's companion BI (analytics) library, used by
 * net.prinevan.ad.util.BIInterface: not the vendor's code. It writes each event to the log.
 */
package com.menue.sh.adlayoutbi.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Date;

public class AdLayoutBiEvent {
    private static final String TAG = "AdLayoutBi";

    public static void adLaunch(Context context, Date time, int launchResult, String adId, String adType, int step,
            String activityName) {
        Log.i(TAG, "adLaunch " + time.getTime() + " result=" + launchResult + " adId=" + adId + " adType=" + adType
                + " step=" + step + " activity=" + activityName);
    }

    public static void adClick(Context context, Date time, String clickUrl, String adId, String adType, int step,
            String activityName) {
        Log.i(TAG, "adClick " + time.getTime() + " url=" + clickUrl + " adId=" + adId + " adType=" + adType
                + " step=" + step + " activity=" + activityName);
    }
}
