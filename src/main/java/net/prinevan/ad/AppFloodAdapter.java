/*
 * Serves a cross-promotion banner as one ad source, built from the AppFlood app and secret keys
 * with auto refresh turned off. No SDK listener is registered, so the only report this class
 * itself sends is the failure from timeOut while isDied is false. destroy also releases the
 * CrossPromotion object.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.papaya.cross.promotion.BannerAdView;
import com.papaya.cross.promotion.CrossPromotion;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class AppFloodAdapter extends BaseAdapter {
	private BannerAdView banner;
	private CrossPromotion crossPromotionObject;

	AppFloodAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	View getAdView(Context context) {
		String appKey = AdManager.getpublisherId("AppFloodAppKey", context);
		String secKey = AdManager.getpublisherId("AppFloodSecretKey", context);
		crossPromotionObject = new CrossPromotion(context, appKey, secKey, 0);
		banner = new BannerAdView(context, 12, true);
		// The height of 50 is in pixels, since LayoutParams sizes are not scaled by density.
		banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50));
		crossPromotionObject.setAutoFresh(false);
		super.getAdView(context);
		return banner;
	}

	@Override
	View getCurrentView() {
		return banner;
	}

	@Override
	void timeOut() {
		if (adListener != null && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

	@Override
	void destroy() {
		super.destroy();
		// The null check covers destroy running before getAdView has created the object.
		if (crossPromotionObject != null)
			crossPromotionObject.destroy();
	}

}
