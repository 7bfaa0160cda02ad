/* Stand-in for the Waps ad SDK class of the same name, used by net.prinevan.ad.WapsAdapter and util.WapsUtil: not Waps' code. */
package com.waps;

import android.content.Context;

public class AppConnect {
    private static AppConnect instance;

    private final Context context;

    private AppConnect(Context context) {
        this.context = context;
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect(context.getApplicationContext());
        }
        return instance;
    }

    /** Ends the connection: the next getInstance starts a new one. */
    @Override
    public void finalize() {
        synchronized (AppConnect.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
