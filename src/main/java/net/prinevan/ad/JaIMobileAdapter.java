/*
 * Adapts the i-mobile view to BaseAdapter. getAdView parses two numeric ids from metadata, creates
 * a 320x50 dp view, registers this class and starts the view. onCompleted and onFailed detach the
 * listener, report to adListener unless timed out, set isDied and cancel the timer; onFailed also
 * destroys the adapter. timeOut reports failure and destroys only while isDied is unset.
 */
package net.prinevan.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

class JaIMobileAdapter extends BaseAdapter implements AdViewRequestListener{

	private AdView iMobileView;
	  
	JaIMobileAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}  
 
	@Override
	View getAdView(Context context) {
		String mediaId = AdManager.getpublisherId("i-mobile_mid", context);
		String adSpaceId = AdManager.getpublisherId("i-mobile_asid", context);
		// Both ids must be decimal strings. A missing or non-numeric value makes Integer.parseInt
		// throw NumberFormatException out of getAdView.
		this.iMobileView = AdView.create(context,  Integer.parseInt(mediaId), Integer.parseInt(adSpaceId)); 
		 DisplayMetrics dm = context.getResources().getDisplayMetrics();   
		 float density = dm.density;
	 	 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	 	 (int) (320 * density  + 0.5f), (int) (50 * density  + 0.5f)); 
	 	 iMobileView.setLayoutParams(layoutParams);
	 	 iMobileView.setOnRequestListener(this);
	 	 iMobileView.start();
		super.getAdView(context);
		return iMobileView;  
	}

	@Override
	View getCurrentView() { 
		return iMobileView;
	}
  
	@Override
	void timeOut() { 
		// Skipped once a callback has set isDied, so a request that already settled is not failed
		// again.
		if(adListener!=null&&!isDied){
			iMobileView.setOnRequestListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		} 
	}

	@Override
	public void onCompleted(AdRequestResult result, AdView view) {
		iMobileView.setOnRequestListener(null);
		if(!isTimeOut&&adListener!=null){
			adListener.onReceiveAd(sdkBean);
        }
		isDied=true;
		timer.cancel();
		
	}

	@Override
	public void onFailed(AdRequestResult result, AdView view) {
		iMobileView.setOnRequestListener(null);
        if(!isTimeOut&&adListener!=null){
        	adListener.onFailedToReceiveAd(sdkBean);
        }
        isDied=true;
        timer.cancel();
        destroy();
	}
}
