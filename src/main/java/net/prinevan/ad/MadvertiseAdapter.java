/*
 * Adapts the Madvertise view to BaseAdapter. getAdView creates the view with a null attribute set
 * and registers this class as its callback listener. onLoaded reports success or failure by its
 * flag, and onError reports failure. Both detach the listener, set isDied and cancel the timer
 * inside a catch-all. timeOut reports failure and destroys only while isDied is unset.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import de.madvertise.android.sdk.MadvertiseView;

import net.prinevan.ad.bean.SDKBean;

public class MadvertiseAdapter extends BaseAdapter implements MadvertiseView.MadvertiseViewCallbackListener{


	private MadvertiseView mMadView;
	
	MadvertiseAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) { 
		mMadView = new MadvertiseView(context,null);
		mMadView.setMadvertiseViewCallbackListener(this);
		super.getAdView(context);
		return mMadView;
	}

	@Override
	View getCurrentView() {
		return mMadView;  
	}

	@Override
	public void onAdClicked() {
		
	}

	@Override
	public void onApplicationPause() {
		
	}

	@Override
	public void onApplicationResume() {
		
	}

	@Override
	public void onError(Exception exception) {
		// If any step throws, the steps after it are skipped without notice.
		try {
			mMadView.setMadvertiseViewCallbackListener(null); 
			if(!isTimeOut&&adListener!=null){
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied=true;
			timer.cancel();
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onIllegalHttpStatusCode(int statusCode, String message) {
		
	}

	@Override
	public void onLoaded(boolean succeed, MadvertiseView view) {
		try {
			mMadView.setMadvertiseViewCallbackListener(null); 
			if(!isTimeOut&&adListener!=null){
				// succeed selects the listener method; the isTimeOut check above applies to both
				// outcomes.
				if(succeed){
					adListener.onReceiveAd(sdkBean);
				}else{
					adListener.onFailedToReceiveAd(sdkBean);
				}
			}
			isDied=true;
			timer.cancel();
		} catch (Exception e) {
			
		}
	}

	@Override
	void timeOut() {
		if(adListener!=null&&!isDied){
			mMadView.setMadvertiseViewCallbackListener(null); 
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
