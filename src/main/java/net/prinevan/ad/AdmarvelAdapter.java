/*
 * Serves an AdMarvelView as one ad source. getAdView saves the context, initializes the SDK with
 * whichever network ids AdManager returns, and requests a banner with this object as listener.
 * Each SDK receive or failure callback detaches the listener and reports to adListener unless
 * isTimeOut is set. It also cancels the timer and sets isDied, so a later timeOut reports nothing.
 * destroy uninitializes the SDK with the same id map and the saved context.
 */
package net.prinevan.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.admarvel.android.ads.AdMarvelInitializeListener;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.SDKAdNetwork;
import com.admarvel.android.ads.Utils;

import java.util.HashMap;
import java.util.Map;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

class AdmarvelAdapter extends BaseAdapter implements AdMarvelView.AdMarvelViewListener {
	private AdMarvelView adMarvelView;
	/**
	 * Set by getAdView and reused by destroy, so destroy expects getAdView to have run first.
	 */
	private Context context;

	AdmarvelAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Rebuilds the map passed to initialize, holding only the network ids that AdManager
		// returns as non-null.
		Map<SDKAdNetwork, String> initializationParamMap = new HashMap<SDKAdNetwork, String>();
		if(AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context)!=null){
			initializationParamMap.put(SDKAdNetwork.ADMOB, AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context));
		}
		if(AdManager.getpublisherId("GREYSTRIPE_ID", context)!=null){
			initializationParamMap.put(SDKAdNetwork.GREYSTRIPE, AdManager.getpublisherId("GREYSTRIPE_ID", context));
		}
		if(AdManager.getpublisherId("MEDIALETS_ID", context)!=null){
			initializationParamMap.put(SDKAdNetwork.MEDIALETS, AdManager.getpublisherId("MEDIALETS_ID", context));
		}		
		if(AdManager.getpublisherId("MILLENNIAL_APP_ID", context)!=null){
			initializationParamMap.put(SDKAdNetwork.MILLENNIAL, AdManager.getpublisherId("MILLENNIAL_APP_ID", context));
		}
		if(AdManager.getpublisherId("RHYTHM_ID", context)!=null){
			initializationParamMap.put(SDKAdNetwork.RHYTHM, AdManager.getpublisherId("RHYTHM_ID", context));
		}
		AdMarvelView.uninitialize(context, initializationParamMap);
	}

	@Override
	public View getAdView(Context context) {
		this.context = context;
		try{
			adMarvelView = new AdMarvelView(context);
			adMarvelView.setEnableClickRedirect(true);
			adMarvelView.setDisableAnimation(false);
			adMarvelView.setListener(this);
			adMarvelView.setEnableInAppBrowser(true);
			// Only configured ids go in; for example, with just ADMOB_PUBLISHER_ID set, the SDK is
			// initialized for that one network.
			Map<SDKAdNetwork, String> initializationParamMap = new HashMap<SDKAdNetwork, String>();
			
			if(AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context)!=null){
				initializationParamMap.put(SDKAdNetwork.ADMOB, AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context));
			}
			if(AdManager.getpublisherId("GREYSTRIPE_ID", context)!=null){
				initializationParamMap.put(SDKAdNetwork.GREYSTRIPE, AdManager.getpublisherId("GREYSTRIPE_ID", context));
			}
			if(AdManager.getpublisherId("MEDIALETS_ID", context)!=null){
				initializationParamMap.put(SDKAdNetwork.MEDIALETS, AdManager.getpublisherId("MEDIALETS_ID", context));
			}				
			if(AdManager.getpublisherId("MILLENNIAL_APP_ID", context)!=null){
				initializationParamMap.put(SDKAdNetwork.MILLENNIAL, AdManager.getpublisherId("MILLENNIAL_APP_ID", context));
			}
			if(AdManager.getpublisherId("RHYTHM_ID", context)!=null){
				initializationParamMap.put(SDKAdNetwork.RHYTHM, AdManager.getpublisherId("RHYTHM_ID", context));
			}			
			
			AdMarvelView.initialize(context, initializationParamMap,
					new AdMarvelInitializeListener() {

						@Override
						public void onInitialized(SDKAdNetwork sdkAdNetwork) {
							Log.i("AdLayout", "AdMarvel onInitialized");
						}
					});
			// Partner and site ids are passed as fetched, null included, and the custom parameter
			// map is sent empty.
			String partnerId = AdManager
					.getpublisherId("ADMARVEL_PARTNER_ID", context);
			String siteId = AdManager.getpublisherId("ADMARVEL_BANNER_SITE_ID",
					context);
	
			HashMap<String, String> customParameters = new HashMap<String, String>();
			adMarvelView.requestNewAd(customParameters, partnerId, siteId);
			super.getAdView(context);
		}catch(Exception e){
			e.printStackTrace();
			adMarvelView = null;
			if(adListener!=null){
				adListener.onFailedToReceiveAd(sdkBean);
			}
			destroy();
		}

		return adMarvelView;
	}

	@Override
	public View getCurrentView() {
		return adMarvelView;
	}

	public void onClickAd(AdMarvelView view, String url) {

	}

	public void onClose() {
	}

	public void onExpand() {
	}

	public void onFailedToReceiveAd(AdMarvelView view, int errorCode,
			Utils.ErrorReason reason) {
		// Unlike onReceiveAd, a failure also calls destroy; any exception in this handler is
		// ignored.
		try {
			adMarvelView.setListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
			destroy();
		} catch (Exception e) {

		}
	}

	public void onReceiveAd(AdMarvelView view) {
		try {
			adMarvelView.setListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {

		}
	}

	public void onRequestAd(AdMarvelView view) {
	}

	@Override
	void timeOut() {
		// Detaches first, then reports failure and destroys only if no SDK callback has already
		// set isDied.
		adMarvelView.setListener(null);
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
