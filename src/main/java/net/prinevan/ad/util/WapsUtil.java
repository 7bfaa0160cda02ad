package net.prinevan.ad.util;

import android.content.Context;

import com.waps.AppConnect;

public class WapsUtil { 
	public static boolean initWaps = false;
	/**
	 * Finalize Waps.
	 * 
	 * @param context
	 */
	public static void finalizeWaps(Context context) {
		// Only finalizes if instanceWaps has run since the last finalize, so repeated calls are
		// harmless.
		if(initWaps){
			AppConnect.getInstance(context).finalize();
			initWaps = false;
		}
	}

	/**
	 * Instance a WapsUtils object. As a context instance of Waps which the
	 * finalize function can use.
	 * 
	 * @param context
	 */
	public static void instanceWaps(Context context) {
		AppConnect.getInstance(context);
		initWaps = true;
	}
}
