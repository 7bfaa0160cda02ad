/*
 * Wraps a Smartmad banner: getAdView reads the application id and ad position from AdManager,
 * registers the id with the Smartmad SDK, creates the view and listens to it. onAdEvent detaches
 * the listener on the first event, then maps it to the success or failure method, which report
 * through the inherited adListener, set isDied and cancel the timer.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

/**
 * 第三方Adapter实现类：Smartmad
 */
public class SmartmadAdapter extends BaseAdapter implements AdListener {
	private AdView smartmadAdView;

	SmartmadAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String smartmadKey = AdManager.getpublisherId("APP_ID", context);
		String smartmadPosition = AdManager.getpublisherId("SMART_AD_POSITION",
				context);
		com.madhouse.android.ads.AdManager.setApplicationId(context,
				smartmadKey);
		smartmadAdView = new AdView(context, null, 0, smartmadPosition, 60, 0, 1,
				false);
		smartmadAdView.setListener(this);
		super.getAdView(context);
		return smartmadAdView;
	}

	@Override
	View getCurrentView() {
		return smartmadAdView;
	}

	public void onAdEvent(AdView v, int eventId) {
		try {
			smartmadAdView.setListener(null);
			// Event 1 is treated as success, 2 and 3 as failure; any other id is ignored, though
			// the listener is already removed.
			switch (eventId) {
			case 1:
				onReceiveAd(sdkBean);
				break;
			case 2:
			case 3:
				onFailedToReceiveAd(sdkBean);
				break;
			}
		} catch (Exception e) {
		}
	}

	public void onAdFullScreenStatus(boolean isFull) {

	}

	/**
	 * Has no try of its own; when reached from onAdEvent, an exception falls to that method's
	 * catch.
	 */
	public void onFailedToReceiveAd(SDKBean sdkBean) {
		if (!isTimeOut && adListener != null) {
			adListener.onFailedToReceiveAd(sdkBean);
		}
		isDied = true;
		timer.cancel();
	}

	public void onReceiveAd(SDKBean sdkBean) {
		if (!isTimeOut && adListener != null) {
			adListener.onReceiveAd(sdkBean);
		}
		isDied = true;
		timer.cancel();
	}

	@Override
	void timeOut() {
		// The listener is detached unconditionally, even when a result has already arrived.
		smartmadAdView.setListener(null);
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}

	}
}
