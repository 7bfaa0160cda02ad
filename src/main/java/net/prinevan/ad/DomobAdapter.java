/*
 * Wraps the Domob banner view as a BaseAdapter. getAdView builds the view and registers this class
 * as its listener. The first load callback, or timeOut, reports to adListener. Each load callback
 * detaches the listener, sets isDied and cancels the timer, so a later timeout does nothing.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class DomobAdapter extends BaseAdapter implements DomobAdListener {
	
	private DomobAdView domobAdView;

	
	
	DomobAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String publisherId = AdManager.getpublisherId("DOMOB_PID", context);
		this.domobAdView = new DomobAdView((Activity) context);
		DomobAdManager.setPublisherId(publisherId);
		DomobAdManager.setIsTestMode(false);
		// The listener is removed after the first result, so ads fetched by later refreshes are
		// never reported.
		domobAdView.setRequestInterval(600);
		domobAdView.setAdListener(this);
		super.getAdView(context);
		return domobAdView;
	}

	@Override
	View getCurrentView() {
		return domobAdView;
	}

	@Override
	public void onLandingPageClose() {
	}

	@Override
	public void onLandingPageOpening() {
	}

	@Override
	public void onFailedToReceiveFreshAd(DomobAdView view) {
		try {
			domobAdView.setAdListener(null);
			// The report is skipped once isTimeOut is set; the bookkeeping below still runs.
			if(!isTimeOut&&adListener!=null){
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied=true;
			timer.cancel();
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onReceivedFreshAd(DomobAdView view) {
		try {
			domobAdView.setAdListener(null);
			if(!isTimeOut&&adListener!=null){
				adListener.onReceiveAd(sdkBean);
			}
			isDied=true;
			timer.cancel();
		} catch (Exception e) {
			
		}
	}

	@Override
	void timeOut() {
		if(adListener!=null&&!isDied){
			domobAdView.setAdListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
