/*
 * Wraps a Youmi banner: getAdView initialises the Youmi SDK with the app id and secret read from
 * AdManager, then builds the view and registers this adapter. A switched-ad event counts as
 * success and a connection failure as failure; both detach the listener, report unless isTimeOut
 * is set, set isDied and cancel the timer.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.AdViewListener;

/**
 * 第三方Adapter实现类：有米
 */
public class YoumiAdapter extends BaseAdapter implements AdViewListener {
	private AdView adView;

	YoumiAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String youmiAppId = AdManager.getpublisherId("YOUMI_APP_ID", context);
		String youmiAppSec = AdManager.getpublisherId("YOUMI_APP_SEC", context);
		net.youmi.android.AdManager.init(context, youmiAppId, youmiAppSec, 60, false);
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		adView = new AdView((Activity) context);
		adView.setAdViewListener(this);
		super.getAdView(context);
		return adView;
	}

	@Override
	View getCurrentView() {
		return adView;
	}

	public void onAdViewSwitchedAd(AdView view) {
		try {
			adView.setAdViewListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onConnectFailed(AdView view) {
		try {
			adView.setAdViewListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	@Override
	void timeOut() {
		if (adListener != null && !isDied) {
			adView.setAdViewListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

}
