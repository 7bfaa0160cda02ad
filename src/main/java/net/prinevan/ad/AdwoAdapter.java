/*
 * Serves an Adwo banner as one ad source: getAdView creates the view with the Adwo_PID id and
 * registers this listener. The two-argument failure callback and onReceiveAd each detach, report
 * to adListener unless timed out, cancel the timer and set isDied. timeOut reports a failure only
 * while isDied is still false.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class AdwoAdapter extends BaseAdapter implements AdListener {
	private AdwoAdView adwoAdView;

	AdwoAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String pid = AdManager.getpublisherId("Adwo_PID", context);
		adwoAdView = new AdwoAdView(context, pid, false, 0);
		adwoAdView.setListener(this);
		super.getAdView(context);
		return adwoAdView;
	}

	@Override
	View getCurrentView() {
		return adwoAdView;
	}

	/**
	 * This one-argument variant reports nothing; only the variant with an ErrorCode ends the
	 * request as failed.
	 */
	public void onFailedToReceiveAd(AdwoAdView view) {
	}

	public void onFailedToReceiveAd(AdwoAdView view, ErrorCode errorCode) {
		try {
			adwoAdView.setListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	public void onFailedToReceiveRefreshedAd(AdwoAdView view) {
	}

	public void onReceiveAd(AdwoAdView view) {
		try {
			adwoAdView.setListener(null);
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
		if (adListener != null && !isDied) {
			adwoAdView.setListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

}
