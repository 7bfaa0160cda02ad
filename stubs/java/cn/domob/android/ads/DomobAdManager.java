/* Stand-in for the Domob ad SDK class of the same name, used by net.prinevan.ad.DomobAdapter: not Domob's code. */
package cn.domob.android.ads;

public class DomobAdManager {
    static String publisherId;
    static boolean testMode;

    public static void setPublisherId(String publisherId) {
        DomobAdManager.publisherId = publisherId;
    }

    public static void setIsTestMode(boolean testMode) {
        DomobAdManager.testMode = testMode;
    }
}
