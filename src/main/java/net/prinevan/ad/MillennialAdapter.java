/*
 * Adapts the Millennial Media banner to BaseAdapter. getAdView creates the view from the
 * "MILLENNIAL_APP_ID" metadata, measures it, gives it a fixed id, registers this class and calls
 * for an ad. Three callbacks can settle the request: MMAdReturned and a successful
 * MMAdCachingCompleted report success, while MMAdFailed and an unsuccessful caching report
 * failure. Each detaches the listener, reports unless isTimeOut is set, sets isDied and cancels
 * the timer. timeOut fails and destroys only if none of them has run.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.millennialmedia.android.MMAdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

class MillennialAdapter extends BaseAdapter implements MMAdView.MMAdListener {

    private MMAdView mmAdview;

    MillennialAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    public void MMAdCachingCompleted(MMAdView view, boolean success) {
    	// The two branches differ only in which listener method they call. Unlike MMAdFailed and
    	// MMAdReturned, this callback has no try/catch around its steps.
    	if(success)
    	{
    		mmAdview.setListener(null);
            if (!isTimeOut && adListener != null) {
                adListener.onReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
    	}
    	else
    	{
    		mmAdview.setListener(null);
            if (!isTimeOut && adListener != null) {
                adListener.onFailedToReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
    	}
    }

	@Override
	public void MMAdClickedToNewBrowser(MMAdView view) {
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView view) {
	}

	@Override
	public void MMAdFailed(MMAdView view) {
		try {
        	mmAdview.setListener(null);
            if (!isTimeOut && adListener != null) {
                adListener.onFailedToReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView view) {
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView view) {
	}

	@Override
	public void MMAdReturned(MMAdView view) {
		 // Like the other callbacks, this one removes the listener, so a later caching callback
		 // cannot report the same request again.
		 try {
	        	mmAdview.setListener(null);
	            if (!isTimeOut && adListener != null) {
	                adListener.onReceiveAd(sdkBean);
	            }
	            isDied = true;
	            timer.cancel();
	        } catch (Exception e) {
	        }
	}

	@Override
	View getAdView(Context context) {
		String publisherId = AdManager.getpublisherId("MILLENNIAL_APP_ID",context);
		mmAdview=new MMAdView((Activity)context,publisherId,"MMBannerAdBottom",-1);
		// Both measure specs are EXACTLY with size 0, so the view starts out measured at 0x0
		// pixels.
		mmAdview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
		mmAdview.setId(1897808289);
		mmAdview.setListener(this);
		mmAdview.callForAd();
		super.getAdView(context);
		return mmAdview;
	}

	@Override
	View getCurrentView() {
		return mmAdview;
	}

    /**
     * 超时抛弃，释放，回调网络失败 重写父类，因为要释放mmAdview
     */
    @Override
    void timeOut() {
        if (adListener != null && !isDied) {
        	mmAdview.setListener(null);
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }
}
