/*
 * Wraps a Wooboo banner view: getAdView creates it with fixed colours and registers this adapter
 * as listener. The receive and failure callbacks detach the listener, report through the inherited
 * adListener unless isTimeOut is set, then set isDied and cancel the timer, so timeOut reports
 * failure only when neither ran.
 */
package net.prinevan.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wooboo.adlib_android.AdListener;
import com.wooboo.adlib_android.WoobooAdView;

import net.prinevan.ad.bean.SDKBean;

/**
 * 第三方Adapter实现类：Wooboo
 */
public class WooBooAdapter extends BaseAdapter implements AdListener {
	private WoobooAdView woobooAdView;

	WooBooAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		woobooAdView = new WoobooAdView(context, Color.BLACK, Color.WHITE,
				true, 120, null);
		woobooAdView.setAdListener(this);
		super.getAdView(context);
		return woobooAdView;
	}

	@Override
	View getCurrentView() {
		return woobooAdView;
	}

	public void onFailedToReceiveAd(Object ad) {
		try {
			// Removing the listener first stops further events from this view reaching the
			// adapter.
			woobooAdView.setAdListener(null);
			if (!isTimeOut && adListener != null) {
				adListener.onFailedToReceiveAd(sdkBean);
			}
			isDied = true;
			timer.cancel();
		} catch (Exception e) {
		}
	}

	public void onPlayFinish() {

	}

	public void onReceiveAd(Object ad) {
		try {
			woobooAdView.setAdListener(null);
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
			woobooAdView.setAdListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}
}
