/* Stand-in for the Flurry analytics SDK, which no registry serves: not the real SDK. Its sessions
 * start and end without sending anything. */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
