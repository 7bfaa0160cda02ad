/*
 * Keeps one activity and one ad view in static fields so the host can pass its lifecycle calls
 * through. initialize stores both and attaches a status listener whose callbacks do nothing.
 * onStart and onStop open and close a Flurry session only when a non-empty code was set, so
 * setFlurryCode must be called before onStart. onDestroy releases the ad view.
 */
package com.lornelin.menuelib.rev1.Ad;

import android.app.Activity;
import android.view.View;

import com.flurry.android.FlurryAgent;

import net.prinevan.ad.AdLayout;
import net.prinevan.ad.StatusListener;

public class AdUtil {

	static Activity sActivity = null;
	static AdLayout sAdLayout = null;
	static String sFlurryCode = null;

	public static void initialize(Activity activity, View adLayout) {
		sActivity = activity;
		sAdLayout = (AdLayout) adLayout;
		// 広告ビューのリスナー
		sAdLayout.setAdLayoutListener( new StatusListener() {
			@Override
			public void onReceiveAd(int pid) {
			}

			@Override
			public void onFailedToReceiveAd(int pid) {
			}

			@Override
			public void onClickAd(int pid) {
			}
		});
	}

	public static void setFlurryCode(String flurryCode) {
		sFlurryCode = flurryCode;
	}

	public static void onStart() {
        // Flurry
        if (sFlurryCode != null && sFlurryCode.length() > 0 ) {
            FlurryAgent.onStartSession(sActivity, sFlurryCode);
        }
	}

	public static void onStop() {
        // Flurry
        if (sFlurryCode != null && sFlurryCode.length() > 0 ) {
            FlurryAgent.onEndSession(sActivity);
        }
	}

	public static void onDestroy() {
        // 広告
		if (sAdLayout != null) {
			sAdLayout.onDestroy();
		}
	}
}
