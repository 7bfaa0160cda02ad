/*
 * Wraps a Wiyun banner: getAdView sets the resource id read from AdManager, registers this adapter
 * and starts loading with requestAd. The load callbacks detach the listener, report through the
 * inherited adListener unless isTimeOut is set, then set isDied and cancel the timer.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.wiyun.ad.AdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

/**
 * 第三方Adapter实现类：微云
 */
public class WiyunAdapter extends BaseAdapter implements AdView.AdListener {
	private AdView wiyunAdView;

	WiyunAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String wiyunKey = AdManager.getpublisherId("WIYUN_AD_ID", context);
		wiyunAdView = new AdView(context);
		wiyunAdView.setResId(wiyunKey);
		wiyunAdView.setListener(this);
		wiyunAdView.requestAd();
		super.getAdView(context);
		return wiyunAdView;
	}

	@Override
	View getCurrentView() {
		return wiyunAdView;
	}

	public void onAdClicked() {

	}

	public void onAdLoadFailed() {
		try {
			// Detaching first keeps later events from this view away from the adapter.
			wiyunAdView.setListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onAdLoaded() {
		try {
			wiyunAdView.setListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onAppDownloadFailed() {

	}

	public void onAppDownloaded() {

	}

	public void onExitButtonClicked() {

	}

	public void onMiniSiteClosed() {

	}

	@Override
	void timeOut() {
		// Only when no load result has arrived does it detach, report failure and destroy;
		// otherwise nothing happens.
		if (adListener != null && !isDied) {
			wiyunAdView.setListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
