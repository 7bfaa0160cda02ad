/*
 * Adapts the Mobclix MMA banner XL view to BaseAdapter. getAdView creates the view and adds this
 * class as its listener. onSuccessfulLoad or onFailedLoad reports to adListener unless isTimeOut
 * is set, then sets isDied and cancels the timer. The other listener methods return null for
 * keywords and query and false for open allocation, and they ignore clicks. destroy runs the base
 * cleanup and then pauses the view. timeOut reports failure and destroys only if no load callback
 * ran first.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import net.prinevan.ad.bean.SDKBean;

class MobclixAdapter extends BaseAdapter implements MobclixAdViewListener {

	private MobclixMMABannerXLAdView mobclixView;
	
	MobclixAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}
	
	@Override
	public String keywords() {
		return null;
	}

	@Override
	public void onFailedLoad(MobclixAdView view, int errorCode) {
		// addMobclixAdViewListener is called with null here, and any exception in this bookkeeping
		// is swallowed.
		try {
        	mobclixView.addMobclixAdViewListener(null); 
            if (!isTimeOut && adListener != null) {
                adListener.onFailedToReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView view) {
		 try {
			mobclixView.addMobclixAdViewListener(null); 
	            if (!isTimeOut && adListener != null) {
	                adListener.onReceiveAd(sdkBean);
	            }
	            isDied = true;
	            timer.cancel();
	        } catch (Exception e) {
	        } 
	} 
	 
	@Override
	public String query() {
		return null;
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView view, int openAllocationCode) {
		return false;
	}

	@Override
	public void onAdClick(MobclixAdView view) {
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView view, String string) {
	}
	 
	@Override
	void destroy() {
		super.destroy();
		// The null check covers destroy being called before getAdView has created a view.
		if(mobclixView!=null){
			mobclixView.pause();
		} 
	}

	@Override
	View getAdView(Context context) {
		mobclixView=new MobclixMMABannerXLAdView(context);
		mobclixView.addMobclixAdViewListener(this); 
		super.getAdView(context);
		return mobclixView;
	}
	@Override
	View getCurrentView() {
		return mobclixView;
	}
 
	@Override
	void timeOut() {
		// Acts only while isDied is unset, so a load that already reported is not also failed by
		// the timer.
		if (adListener != null && !isDied) {
			mobclixView.addMobclixAdViewListener(null); 
	            adListener.onFailedToReceiveAd(sdkBean);
	            destroy();  
	        }
	}
}
