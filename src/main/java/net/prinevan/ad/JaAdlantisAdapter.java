/*
 * Adapts the Adlantis view to BaseAdapter by creating it at a fixed 320x50 dp size. No listener is
 * attached and timeOut is empty, so this class passes no load result to adListener.
 */
package net.prinevan.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import jp.Adlantis.Android.AdlantisView;

import net.prinevan.ad.bean.SDKBean;

class JaAdlantisAdapter extends BaseAdapter {

	private AdlantisView adlantisView;
	 
	JaAdlantisAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();
	}

	@Override
	View getAdView(Context context) {
		adlantisView = new AdlantisView(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();   
		float density = dm.density;
		// At density 2 this is (int) 640.5 = 640 by (int) 100.5 = 100 pixels.
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams((int) (320 * density  + 0.5f), (int) (50 * density  + 0.5f));
		adlantisView.setLayoutParams(layoutParams);    
		super.getAdView(context);
		return adlantisView;
	}

	@Override
	View getCurrentView() {
		return adlantisView;
	}
 
	@Override
	void timeOut() { 
	 	 
	}
}
