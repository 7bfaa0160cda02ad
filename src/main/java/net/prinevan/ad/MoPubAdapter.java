/*
 * Adapts the MoPub view to BaseAdapter. getAdView gives it a full-width layout and the ad unit id
 * from metadata, calls loadAd, passes false to setReFlush, and then registers this class for both
 * the failed and loaded events. OnAdLoaded or OnAdFailed reports unless isTimeOut is set, sets
 * isDied and cancels the timer. timeOut detaches both listeners, reports failure and destroys.
 * destroy adds mopubView.destroy() after the base cleanup.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class MoPubAdapter extends BaseAdapter implements MoPubView.OnAdFailedListener,
		MoPubView.OnAdLoadedListener {

	private MoPubView mopubView;

	MoPubAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	public void OnAdFailed(MoPubView view) {
		try {
			mopubView.setOnAdFailedListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	@Override
	public void OnAdLoaded(MoPubView view) {
		try {
			mopubView.setOnAdLoadedListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	@Override
	void destroy() {
		super.destroy();
		// Runs after super.destroy(). The null check covers destroy being called before getAdView,
		// and any exception from the view's destroy is swallowed.
		try {
			if (mopubView != null) {
				mopubView.destroy();
			}
		} catch (Exception e) {

		}
	}

	@Override
	View getAdView(Context context) {
		String adUnitId = AdManager.getpublisherId("MOPUB_UNIT_ID", context);
		this.mopubView = new MoPubView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mopubView.setLayoutParams(layoutParams);
		mopubView.setAdUnitId(adUnitId);
		mopubView.loadAd();
		mopubView.setReFlush(false);
		mopubView.setOnAdFailedListener(this);
		mopubView.setOnAdLoadedListener(this);
		super.getAdView(context);
		return mopubView;
	}

	@Override
	View getCurrentView() {
		return mopubView;
	}

	@Override
	void timeOut() {
		// Both listeners are removed before reporting, so neither callback can report after this
		// failure.
		if (adListener != null && !isDied) {
			mopubView.setOnAdFailedListener(null);
			mopubView.setOnAdLoadedListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
