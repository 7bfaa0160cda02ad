/*
 * Wraps a Waps ad as a BaseAdapter. getAdView initialises the Waps SDK through WapsUtil when
 * WapsUtil.initWaps is false, then creates a LinearLayout container and an anonymous Waps AdView
 * that fills it. That view's response callbacks route to onReceiveAd and onFailedToReceiveAd,
 * which report through the inherited adListener, set isDied and cancel the timer; timeOut reports
 * failure only if neither ran.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.waps.AdView;

import java.lang.reflect.Method;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.util.WapsUtil;

/**
 * 第三方Adapter实现类：万普
 */
public class WapsAdapter extends BaseAdapter {
	private Context context;
	private LinearLayout adContainer;

	WapsAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	View getAdView(Context context) {
		this.context = context;
		// WapsUtil.instanceWaps is reached by reflection; any failure is swallowed and the ad is
		// still requested.
		if (!WapsUtil.initWaps) {
			// 通过反射初始化
			try {
				Class[] param = { Context.class };
				Class wapsUtil = Class.forName("net.prinevan.ad.util.WapsUtil");
				Method method = wapsUtil.getMethod("instanceWaps", param);
				method.invoke(wapsUtil, context);
			} catch (Exception e) {
			}
		}

		// Full width and content height; the container, not the Waps view, is what getAdView and
		// getCurrentView return.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adContainer = new LinearLayout(context);
		adContainer.setLayoutParams(layoutParams);
		// Both overrides call super first, so the Waps view handles the response before this
		// adapter reports it.
		new AdView(context, adContainer) {
			@Override
			public void getDisplayAdResponse(View view) {
				super.getDisplayAdResponse(view);
				onReceiveAd(sdkBean);
			}

			@Override
			public void getDisplayAdResponseFailed(String error) {
				super.getDisplayAdResponseFailed(error);
				onFailedToReceiveAd(sdkBean);
			}
		}.DisplayAd(120);
		super.getAdView(context);
		return adContainer;
	}

	@Override
	View getCurrentView() {
		return adContainer;
	}

	public void onClickAd(SDKBean sdkBean) {

	}

	public void onFailedToReceiveAd(SDKBean sdkBean) {
		try {
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onReceiveAd(SDKBean sdkBean) {
		try {
			if (!isTimeOut && adListener != null) {
				adListener.onReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	@Override
	void timeOut() {
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

}
