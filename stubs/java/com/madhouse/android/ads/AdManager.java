/* Stand-in for the SmartMad (Madhouse) ad SDK class of the same name, used by net.prinevan.ad.SmartmadAdapter: not Madhouse's code. */
package com.madhouse.android.ads;

import android.content.Context;

public class AdManager {
    static String applicationId;

    public static void setApplicationId(Context context, String applicationId) {
        AdManager.applicationId = applicationId;
    }
}
