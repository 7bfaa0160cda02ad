/*
 * Adapts the AdStir view to BaseAdapter. getAdView stores the context, then creates and starts the
 * view. destroy uses that stored context to create an AdstirTerminate after the base cleanup. No
 * listener is attached and timeOut is empty.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ngigroup.adstir.AdstirTerminate;
import com.ngigroup.adstir.AdstirView;

import net.prinevan.ad.bean.SDKBean;

public class JaAdStirAdapter extends BaseAdapter {

	private AdstirView adstirView;
	private Context context; 
	
	JaAdStirAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();
		// Needs getAdView to have run first; until then context is null.
		new AdstirTerminate(context);
	}

	@Override
	View getAdView(Context context) {
		this.context=context;
		adstirView = new AdstirView((Activity) context, 1);
		adstirView.start();
		super.getAdView(context);
		return adstirView;
	}

	@Override
	View getCurrentView() { 
		return adstirView;
	}

	@Override
	void timeOut() { 
		
	}
	
	 
}
