/* Stand-in for the AdMarvel ad SDK class of the same name, used by net.prinevan.ad.AdmarvelAdapter: not AdMarvel's code. */
package com.admarvel.android.ads;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import stubads.StandInAdView;

public class AdMarvelView extends StandInAdView {

    public interface AdMarvelViewListener {
        void onReceiveAd(AdMarvelView view);

        void onFailedToReceiveAd(AdMarvelView view, int errorCode, Utils.ErrorReason reason);

        void onClickAd(AdMarvelView view, String url);

        void onRequestAd(AdMarvelView view);

        void onExpand();

        void onClose();
    }

    /** The mediated networks started by initialize, with their ids. */
    private static final Map<SDKAdNetwork, String> INITIALIZED = new EnumMap<>(SDKAdNetwork.class);

    private AdMarvelViewListener listener;
    private boolean clickRedirect;
    private boolean disableAnimation;
    private boolean inAppBrowser;

    public AdMarvelView(Context context) {
        super(context, "AdMarvel");
    }

    public static void initialize(Context context, Map<SDKAdNetwork, String> networks,
            AdMarvelInitializeListener listener) {
        for (Map.Entry<SDKAdNetwork, String> network : networks.entrySet()) {
            synchronized (INITIALIZED) {
                INITIALIZED.put(network.getKey(), network.getValue());
            }
            if (listener != null) {
                listener.onInitialized(network.getKey());
            }
        }
    }

    public static void uninitialize(Context context, Map<SDKAdNetwork, String> networks) {
        synchronized (INITIALIZED) {
            INITIALIZED.keySet().removeAll(networks.keySet());
        }
    }

    public void setEnableClickRedirect(boolean enable) {
        clickRedirect = enable;
    }

    public void setDisableAnimation(boolean disable) {
        disableAnimation = disable;
    }

    public void setEnableInAppBrowser(boolean enable) {
        inAppBrowser = enable;
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void requestNewAd(Map<String, String> targetParams, String partnerId, String siteId) {
        if (listener != null) {
            listener.onRequestAd(this);
        }
        fetchAd();
    }

    @Override
    protected void report(boolean received) {
        if (listener == null) {
            return;
        }
        if (received) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, 204, Utils.ErrorReason.NO_AD_FOUND);
        }
    }
}
