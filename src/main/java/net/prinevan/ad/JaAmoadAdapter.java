/*
 * Adapts the AMoAd view to BaseAdapter. getAdView takes the "amoad_ID" metadata value as the sid,
 * sizes the view to full width and content height, sets an interval of 20000 and requests a fresh
 * ad. No listener is attached and timeOut is empty, so this class reports nothing to adListener.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.cyberagent.AMoAdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

class JaAmoadAdapter extends BaseAdapter {

	private AMoAdView aMoAdView;
	  
	JaAmoadAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}  
 
	@Override
	View getAdView(Context context) {
		String publisherId = AdManager.getpublisherId("amoad_ID", context);
		 aMoAdView = new AMoAdView(context); 
		 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		 RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 aMoAdView.setLayoutParams(layoutParams);  
		 aMoAdView.setInterval(20000);
		 aMoAdView.setSid(publisherId);
		 aMoAdView.requestFreshAd();
		super.getAdView(context);
		return aMoAdView;  
	}

	@Override
	View getCurrentView() {
		return aMoAdView;
	}
 
	
	@Override
	void timeOut() { 
		 
	}
}
