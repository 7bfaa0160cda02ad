/*
 * Adapts the Jumptap widget to BaseAdapter. getAdView reads the host, publisher, spot, site,
 * application id and version from metadata, puts defaults in place of the last two, takes the
 * language from AdManager's device info, and builds a JtAdView with this class as listener.
 * onNewAd reports success, and onAdError and onNoAdFound report failure. Each of the three
 * detaches the listener, sets isDied and cancels the timer. Creating the view can fail, so the
 * callbacks and timeOut check adView for null.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.JtAdWidgetSettingsFactory;
import com.jumptap.adtag.utils.JtException;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;

public class JaSmarTapAdapter extends BaseAdapter implements JtAdViewListener{
	private JtAdView adView;
	
    JaSmarTapAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
    	String hostURL = AdManager.getpublisherId("SmarTap_HostURL", context);
		String publisherId = AdManager.getpublisherId("SmarTap_PublisherId", context);
		String spotId = AdManager.getpublisherId("SmarTap_SpotId", context);
		String siteId = AdManager.getpublisherId("SmarTap_SiteId", context);
		String applicationId = AdManager.getpublisherId("SmarTap_AppId", context);
		// A null or empty id falls back to the built-in one, and the version below follows the
		// same rule.
		if (applicationId == null || applicationId.equals("")) {
			applicationId = "jp.co.cci.jt.android1";
		}
		String applicationVersion = AdManager.getpublisherId("SmarTap_AppVersion", context);
		if (applicationVersion == null || applicationVersion.equals("")) {
			applicationVersion = "2.2";
		}
		
		// The language comes from AdManager's stored device info, not from the context's locale.
		String language = AdManager.getDeviceInfo().getLanguage();
		JtAdWidgetSettings settings = JtAdWidgetSettingsFactory.createWidgetSettings();
		settings.setHostURL(hostURL);
		settings.setLanguage(language);
		settings.setPublisherId(publisherId);
		settings.setSpotId(spotId);
		settings.setSiteId(siteId);
		settings.setApplicationId(applicationId);
		settings.setApplicationVersion(applicationVersion);
		// On JtException the error is only logged. adView keeps its previous value, null on a
		// first call, and that value is returned.
		try {
			this.adView = new JtAdView(context, settings); 
			adView.setAdViewListener(this);
		} catch (JtException e) {
			AdLayoutLog.e(e.toString());
		} 
        super.getAdView(context);
        return adView;
    }

    @Override
    View getCurrentView() {
        return adView;
    }
 
    @Override
    void timeOut() {
        // A null adView means creation failed; in that case timeOut neither reports nor destroys.
        if(adView!=null&&adListener!=null&&!isDied){
        	adView.setAdViewListener(null);
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }

	@Override
	public void onAdError(JtAdView view, int widgetId, int errorCode) {
		if(adView!=null){
			adView.setAdViewListener(null); 
		}
		if(!isTimeOut&&adListener!=null){
        	adListener.onFailedToReceiveAd(sdkBean);
		}
        isDied=true;
        timer.cancel();
	}

	@Override
	public void onFocusChange(JtAdView view, int widgetId, boolean hasFocus) {
	}

	@Override
	public void onInterstitialDismissed(JtAdView view, int widgetId) {
	}

	@Override
	public void onNewAd(JtAdView view, int widgetId, String adId) {
		if(adView!=null){
			adView.setAdViewListener(null); 
		}
		if(!isTimeOut&&adListener!=null){
        	adListener.onReceiveAd(sdkBean);
        }
        isDied=true;
        timer.cancel();
	}

	@Override
	public void onNoAdFound(JtAdView view, int widgetId) {
		if(adView!=null){
			adView.setAdViewListener(null); 
		}
		if(!isTimeOut&&adListener!=null){
        	adListener.onFailedToReceiveAd(sdkBean);
		}
        isDied=true;
        timer.cancel();
	}
}
