/*
 * Wraps an AdLayoutView and relays its click, receive and failure events to the SDKBeanAdListener
 * held by BaseAdapter. isTimeOut suppresses events that arrive after the timeout, and isDied keeps
 * timeOut from reporting once a real answer has come. Either answer cancels the timer.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import net.prinevan.ad.bean.SDKBean;

class AdLayoutAdapter extends BaseAdapter implements ExceptionAdListener {

    private AdLayoutView mAdLayoutView;

    AdLayoutAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
        mAdLayoutView = new AdLayoutView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutView.setLayoutParams(layoutParams);
        mAdLayoutView.setAdListener(this);
        super.getAdView(context);
        return mAdLayoutView;
    }

    @Override
    View getCurrentView() {
        return mAdLayoutView;
    }

    @Override
    public void onClickAd() {
        if (!isTimeOut && adListener != null) {
            adListener.onClickAd(sdkBean);
        }
    }

    @Override
    public void onFailedToReceiveAd(Exception e) {
        if (!isTimeOut && adListener != null) {
            adListener.onFailedToReceiveAd(sdkBean);
        }
        isDied = true;
        timer.cancel();
    }

    @Override
    public void onReceiveAd() {
        if (!isTimeOut && adListener != null) {
            adListener.onReceiveAd(sdkBean);
        }
        isDied = true;
        timer.cancel();
    }

    /**
     * Runs when the timer fires with no answer yet. It detaches the view's listener so a late
     * answer is ignored, reports a failure and destroys the adapter.
     */
    @Override
    void timeOut() {
        if (adListener != null && !isDied) {
            mAdLayoutView.setAdListener(null);
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }

}
