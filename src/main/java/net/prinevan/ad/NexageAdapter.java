/*
 * Wraps a Nexage banner view as a BaseAdapter. getAdView builds and configures the view and
 * registers this adapter as its listener. The two Nexage callbacks forward success or failure to
 * the inherited adListener with the inherited sdkBean, then set isDied and cancel the inherited
 * timer, so timeOut reports failure only when neither has run.
 */
package net.prinevan.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.nexage.android.NexageAdView;
import com.nexage.android.NexageBaseAdView;
import com.nexage.android.NexageListener;

import net.prinevan.ad.bean.SDKBean;

/**
 * 第三方Adapter实现类：Nexage
 */
public class NexageAdapter extends BaseAdapter implements NexageListener {
	private NexageAdView adView;

	NexageAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();
		// Any exception while hiding the view is swallowed so destroy still completes.
		try {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	@Override
	View getAdView(Context context) {
		adView = new NexageAdView("footer", context);
		adView.setRefreshInterval(0);
		adView.setBackgroundColor(Color.BLACK);
		adView.setListener(this);
		super.getAdView(context);
		return adView;
	}

	@Override
	View getCurrentView() {
		return adView;
	}

	public void onFailedToReceiveAd(NexageBaseAdView view) {
		try {
			// A result is reported only while isTimeOut is false, but isDied is set either way so
			// a later timeOut stays silent.
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onReceiveAd(NexageBaseAdView view) {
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
