/*
 * Static helpers for the ad views: rescaling a bitmap against a reference density of 2, shortening
 * a label by a weighted character count, checking the active network, and opening a link in the
 * Play Store app or any activity that views the URI. The methods share no state and can be called
 * in any order.
 */
package net.prinevan.ad.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Common calls
 */
public class CommonUtils {

    /**
     * Zoom graph
     *
     * @param density screen density
     * @param bm      drawable
     * @return drawable
     */
    public static Bitmap scaleBitmap(float density, Bitmap bm) {
        Bitmap bitmap = bm;
        try {
            // A density of exactly 2 is the reference, so the bitmap comes back as is; otherwise
            // both axes scale by density / 2, e.g. density 3 turns a 100x100 bitmap into 150x150
            // and density 1 into 50x50.
            if (density != 2.0) {
                Matrix matrix = new Matrix();
                matrix.setScale(density / 2, density / 2);
                bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            }
        } catch (OutOfMemoryError e) {
            Logger.getLogger().e("image scale OutOfMemoryError");
            // When memory runs out, the caller gets null rather than the unscaled bitmap.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Intercept text
     *
     * @param textInfo    text
     * @param textpooints size
     * @return text
     */
    public static String truncateText(String textInfo, int textpooints) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        // textInfo must not be null. Only the char length is compared here, so a string no longer
        // than the limit comes back unchanged even if its weighted count is over the limit.
        if (textInfo.length() > textpooints) {
            char[] temp = textInfo.toCharArray();
            int countNum = 0;
            for (; i < temp.length && countNum < textpooints; i++) {
                // Chars in the CJK ideograph, Katakana and Bopomofo ranges count as two units and
                // all others as one. The loop stops once the count reaches the limit, so a
                // two-unit char can overshoot it: with a limit of 9, "abcdefghijk" becomes
                // "abcdefghi...".
                if ((temp[i] >= 0x4e00 && temp[i] <= 0X9fa5)
                        || (temp[i] >= 0x30A0 && temp[i] <= 0X30FF)
                        || (temp[i] >= 0x3100 && temp[i] <= 0X312F)
                        ) {
                    sb.append(temp[i]);
                    countNum += 2;
                } else {
                    sb.append(temp[i]);
                    countNum++;
                }
            }
            sb.append("...");
            textInfo = sb.toString();
        }
        return textInfo;
    }

    /**
     * Check whether the network
     *
     * @param context
     * @return true if an active network is connected and available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself both connected and
            // available.
            if (netinfo != null && netinfo.isConnected() && netinfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open the URL
     *
     * @param url
     * @param context
     * @return true if an activity was started for the URL
     */
    public static boolean openUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            Log.e("AdLayout", "Get url is error");
            return false;
        }

        // Google Play
        if (url.startsWith("market")) {
            // A market link first goes to the Play Store app's main activity, then to its asset
            // info activity. If neither activity exists, control falls through to the generic view
            // intent below.
            try {
                Uri uri = Uri.parse(url);
                Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
                googlePlay.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                context.startActivity(googlePlay);
                return true;
            } catch (ActivityNotFoundException anfe) {
                Log.e("AdLayout", "com.google.android.finsky.activities.MainActivity Not Found");
                try {
                    Uri uri = Uri.parse(url);
                    Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
                    googlePlay.setClassName("com.android.vending", "com.android.vending.AssetInfoActivity");
                    context.startActivity(googlePlay);
                    return true;
                } catch (ActivityNotFoundException anfes) {
                    Log.e("AdLayout", "com.android.vending.AssetInfoActivity Not Found");
                }
            }

        }

        try {
            // Any other scheme returns false without starting anything, and any exception thrown
            // while starting the generic view intent also gives false.
            if (url.startsWith("http") || url.startsWith("market") || url.startsWith("https")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
