/* Stand-in for the AdMob (legacy) SDK class of the same name, used by net.prinevan.ad.AdmobAdapter: not Google's code. */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
