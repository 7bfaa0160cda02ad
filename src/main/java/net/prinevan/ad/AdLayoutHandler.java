/*
 * Runs AdLayout's rotation steps when their messages arrive. Every message is dropped while the
 * layout is not live or not VISIBLE; otherwise it starts a random request, tries a failover, or
 * commits a received ad and schedules the next refresh.
 */
package net.prinevan.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.prinevan.ad.bean.SDKBean;

class AdLayoutHandler extends Handler {
    final AdLayout adLayout;

    AdLayoutHandler(AdLayout adlayout) {
        super();
        adLayout = adlayout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (adLayout.mLive && adLayout.getVisibility() == View.VISIBLE) {
            switch (msg.what) {

                // request a random network
                case AdLayout.RANDOM_SDK:
                    adLayout.randomSDK();
                    break;
                // fail over to another network
                case AdLayout.FAILOVER_SDK:
                    SDKBean sdkBean = (SDKBean) msg.obj;
                    // A refused failover falls back to the regular refresh timer, so rotation
                    // continues.
                    if (!adLayout.failover(sdkBean)) {
                        adLayout.scheduleRefreshTimerIfEnabled();
                    }
                    break;
                // an ad was received
                case AdLayout.RECEIVE_AD:
                    SDKBean receiveSdkBean = (SDKBean) msg.obj;
                    adLayout.reveiveAdView(receiveSdkBean);
                    adLayout.scheduleRefreshTimerIfEnabled();
                    break;
                default:
                    break;

            }
        }
    }

}
