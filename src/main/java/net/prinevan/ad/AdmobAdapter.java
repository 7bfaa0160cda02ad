/*
 * Serves a Google AdMob banner as one ad source. getAdView builds and loads an AdView with the
 * configured publisher id. Each receive or failure callback detaches itself, reports to adListener
 * unless timed out, cancels the timer and sets isDied. timeOut reports a failure only while isDied
 * is false.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;

class AdmobAdapter extends BaseAdapter implements AdListener {
	private AdView admobAdView;

	AdmobAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();

	}

	@Override
	View getAdView(Context context) {
		AdLayoutLog.i("Loading Admob...");
		String publisher_id = AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context);
		// The context must be an Activity for this AdView constructor; any other Context fails the
		// cast.
		admobAdView = new AdView((Activity) context, AdSize.BANNER, publisher_id);
		admobAdView.loadAd(new AdRequest());
		admobAdView.setAdListener(this);
		super.getAdView(context);
		return admobAdView;
	}

	@Override
	View getCurrentView() {
		return admobAdView;
	}
	
	public void onDismissScreen(Ad ad) {
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		try {
			admobAdView.setAdListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	/**
	 * Leaving the app is reported as a received ad unless timed out, without setting isDied or
	 * cancelling the timer.
	 */
	public void onLeaveApplication(Ad ad) {
		admobAdView.setAdListener(null);
		if (!isTimeOut && adListener != null) {
			adListener.onReceiveAd(sdkBean);
		}
	}

	public void onPresentScreen(Ad ad) {
	}

	public void onReceiveAd(Ad ad) {
		try {
			admobAdView.setAdListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	@Override
	void timeOut() {
		admobAdView.setAdListener(null);
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
