/* Stand-in for the SmartMad (Madhouse) ad SDK class of the same name, used by net.prinevan.ad.SmartmadAdapter: not Madhouse's code. */
package com.madhouse.android.ads;

public interface AdListener {
    /** eventId 1: an ad was received; 2 or 3: none was. */
    void onAdEvent(AdView adView, int eventId);

    void onAdFullScreenStatus(boolean isFull);
}
