/* Stand-in for the Youmi ad SDK class of the same name, used by net.prinevan.ad.YoumiAdapter: not Youmi's code. */
package net.youmi.android;

import android.content.Context;

public class AdManager {
    static String appId;
    static String appSecret;

    public static void init(Context context, String appId, String appSecret, int requestInterval, boolean testMode) {
        AdManager.appId = appId;
        AdManager.appSecret = appSecret;
    }
}
