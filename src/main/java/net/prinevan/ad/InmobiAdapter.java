/*
 * Adapts the InMobi banner view to BaseAdapter. getAdView creates a 320x50 dp view, attaches this
 * class as its listener and starts one load. onAdRequestCompleted or onAdRequestFailed detaches
 * the listener and reports to adListener unless isTimeOut is set, then sets isDied and cancels the
 * timer. timeOut reports failure and destroys only if no callback has run yet.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class InmobiAdapter extends BaseAdapter implements IMAdListener {

	private IMAdView mIMAdView;
	
	InmobiAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String publisherId = AdManager.getpublisherId("Inmobi_App_ID", context);
		mIMAdView = new IMAdView((Activity) context, 15, publisherId);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();   
		float density = dm.density;
		mIMAdView.setRefreshInterval(-1);
    	IMAdRequest imAdRequest = new IMAdRequest();
    	imAdRequest.setTestMode(false);
		mIMAdView.setIMAdRequest(imAdRequest); 
		// Converts dp to pixels, rounding to nearest. At density 1.5 the width is 320*1.5+0.5 =
		// 480.5, giving 480 px, and the height is 50*1.5+0.5 = 75.5, giving 75 px.
		mIMAdView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (320 * density  + 0.5f), (int) (50 * density  + 0.5f)));
		mIMAdView.setIMAdListener(this);
		mIMAdView.loadNewAd(); 
		super.getAdView(context);
		return mIMAdView;
	}

	@Override
	View getCurrentView() {
		return mIMAdView;
	}

	@Override
	public void onAdRequestCompleted(IMAdView view) {
		// Detaching first keeps the view from calling this adapter again for the same request.
		mIMAdView.setIMAdListener(null);
		if(!isTimeOut&&adListener!=null){
			adListener.onReceiveAd(sdkBean);
        }
		isDied=true;
		timer.cancel();
	}

	@Override
	public void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode errorCode) {
		mIMAdView.setIMAdListener(null);
        if(!isTimeOut&&adListener!=null){
        	adListener.onFailedToReceiveAd(sdkBean);
        }
        isDied=true;
        timer.cancel();
	}

	@Override
	public void onDismissAdScreen(IMAdView view) {
		
	}

	@Override
	public void onLeaveApplication(IMAdView view) {
		
	}

	@Override
	public void onShowAdScreen(IMAdView view) {
		
	}

	@Override
	void timeOut() { 
		// isDied stops a failure being reported after a callback has already reported a result.
		if(adListener!=null&&!isDied){
			mIMAdView.setIMAdListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		} 
	}
	
	
}
