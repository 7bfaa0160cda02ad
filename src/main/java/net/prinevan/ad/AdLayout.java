/*
 * Shows a banner ad inside a RelativeLayout and rotates it across ad networks chosen by the
 * AdManager. Each request builds an adapter through BaseAdapter.createAdAdapter, adds that
 * adapter's view as a child, and waits for the adapter to call back through the SDKBeanAdListener
 * methods. Successes and failures are logged, reported over HTTP on a new thread, and turned into
 * messages for AdLayoutHandler, which swaps the views, fails over to another network or schedules
 * the next random pick. The current adapter and view, the last received adapter, the failover
 * count and the request and receive times are shared between these steps. Only the status listener
 * is guarded by a lock.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.constant.SDKList;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;
import net.prinevan.ad.util.BIInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLayout extends RelativeLayout implements SDKBeanAdListener {

    /**
     * The messages AdLayoutHandler dispatches on.
     */
    static final int RANDOM_SDK = 0;

    /**
     * FAILOVER_SDK carries the failed SDKBean in msg.obj, and RECEIVE_AD carries the received one.
     */
    static final int FAILOVER_SDK = 1;

    static final int RECEIVE_AD = 2;

    /**
     * Limits consecutive failovers. failover increments mFailoverCount and reveiveAdView resets it
     * to 0, so at most four failovers can follow one another between two received ads.
     */
    private static final int MAX_FAILOVER = 4;

    AdManager mAdManager;

    /**
     * True from init until onDestroy. While it is false, AdLayoutHandler ignores every message and
     * scheduleRefreshTimerIfEnabled schedules nothing.
     */
    boolean mLive = false;

    /**
     * Set while the window lacks focus, and blocks the refresh timer from being scheduled.
     */
    private boolean mPause = false;

    /**
     * Time of the last receive or failure callback. It stays 0 until one arrives, and while it is
     * 0 the refresh timer waits the full interval.
     */
    private long mLastReceiveAdTime;

    /**
     * Start time of the latest requestSDK call; the reports compute costTime from it.
     */
    private long mLastRequestAdTime;

    private int mFailoverCount = 0;

    /**
     * Refresh interval in seconds, multiplied by 1000 for handler delays.
     * AdLayoutInitCallback.initFinish replaces it with the AdManager value, and a value of 0 or
     * less disables refresh.
     */
    long mAdFlushTime = 20;

    /**
     * Guards every read and write of mAdLayoutListener.
     */
    private Object mAdListenerLock = new Object();

    private StatusListener mAdLayoutListener;

    /**
     * Code of the network whose ad is showing, or -1 until the first ad is received;
     * onInterceptTouchEvent checks it.
     */
    private int mCurrentSDK = -1;

    /**
     * Code being loaded, or -1 when no request is pending. It is set to 1 when an unknown code
     * falls back.
     */
    private int mCurrentLoadingSDK = -1;

    /**
     * Adapter whose ad was last received. requestSDK compares it with mCurrentAdBridge to tell
     * whether the current adapter is still showing an ad and must be kept.
     */
    private BaseAdapter mLastAdBridge;

    /**
     * Adapter of the latest request; each create...AdView call replaces it.
     */
    private BaseAdapter mCurrentAdBridge;

    /**
     * View of the latest request. It is null when no adapter could be created.
     */
    private View mCurrentAdView;

    /**
     * Built with the no-argument Handler constructor, so it delivers messages on the looper of the
     * thread that constructs the layout.
     */
    Handler mHandler = new AdLayoutHandler(this);

    /**
     * Time of the last ACTION_DOWN seen on a third-party ad. It is reset to 0 after each
     * ACTION_UP.
     */
    private long mActionDownTime;

    public AdLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Inflation constructor; it runs the same setup as the code constructor.
     */
    public AdLayout(Context context, AttributeSet attriset) {
        super(context, attriset);
        init();
    }

    /**
     * Builds the adapter for the bean and returns its view, or null when createAdAdapter returns
     * null. The adapter's callbacks come back to this layout.
     */
    private View create3rdPartyNetworkAdView(SDKBean sdkBean) {
        AdLayoutLog.i("Loading 3rdPartyNetwork...." + sdkBean.getSdkCode());
        // Overwriting mCurrentAdBridge drops the old reference. requestSDK has already destroyed
        // that adapter unless it is the last received one.
        mCurrentAdBridge = BaseAdapter.createAdAdapter(sdkBean);
        View adView = null;
        if (mCurrentAdBridge != null) {
            adView = mCurrentAdBridge.getAdView(getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        return adView;
    }

    /**
     * Like create3rdPartyNetworkAdView, but casts the context to Activity, so it throws
     * ClassCastException for any other context. It also tells the status listener onReceiveAd as
     * soon as the view is built, before the adapter reports anything.
     */
    private View createJaAdlantisAdView(SDKBean sdkBean) {
        AdLayoutLog.i("Loading JaAdlantis....");
        mCurrentAdBridge = BaseAdapter.createAdAdapter(sdkBean);
        View adView = null;
        if (mCurrentAdBridge != null) {
            adView = mCurrentAdBridge.getAdView((Activity) getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(SDKList.ADLANTIS_AD);
            }
        }
        return adView;
    }

    /**
     * Same steps as createJaAdlantisAdView, but it reports SDKList.AMOAD_AD to the listener.
     */
    private View createJaAmoadAdView(SDKBean sdkBean) {
        AdLayoutLog.i("Loading JaAmoad....");
        mCurrentAdBridge = BaseAdapter.createAdAdapter(sdkBean);
        View adView = null;
        if (mCurrentAdBridge != null) {
            adView = mCurrentAdBridge.getAdView((Activity) getContext());
            mCurrentAdBridge.setBaseAdapterListener(this);
        }
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(SDKList.AMOAD_AD);
            }
        }
        return adView;
    }

    /**
     * Moves to the network named by sdkBean.getFailover(). It returns true only after starting a
     * request for the first bean in the manager's list with that code. It returns false once
     * MAX_FAILOVER is reached, when no active network is available, when no bean matches, or when
     * reading connectivity throws SecurityException, for example without the network-state
     * permission.
     */
    final boolean failover(SDKBean sdkBean) {
        try {
            if (mFailoverCount < MAX_FAILOVER) {
                ConnectivityManager connectivitymanager = (ConnectivityManager) getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                // When offline, give up without using up a failover.
                if ((networkinfo == null) || (!networkinfo.isAvailable())) {
                    return false;
                }
                int failoverId = sdkBean.getFailover();
                // The unchecked cast assumes getSdkList holds SDKBean objects.
                for (SDKBean savedSdkBean : (ArrayList<SDKBean>) mAdManager.getSdkList()) {
                    if (savedSdkBean.getSdkCode() == failoverId) {
                        // Counting happens here, so in a chain of failing networks failovers run
                        // at counts 0 to 3 and the next call, at count 4, is refused.
                        mFailoverCount++;
                        Log.e("AdLayout", "failover " + savedSdkBean.getSdkCode());
                        // Drops the failed network's view before the new request adds its own.
                        // indexOfChild keeps removeView from acting on a view that is no longer a
                        // child.
                        if ((mCurrentAdView != null) && (indexOfChild(mCurrentAdView) != -1)) {
                            try {
                                removeView(mCurrentAdView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        requestSDK(savedSdkBean);
                        return true;
                    }
                }
            } else {
                Log.e("AdLayout", "Failover over " + MAX_FAILOVER + ".Stop failover.");
            }
            return false;
        } catch (SecurityException securityexception) {
            Log.i("AdLayout", securityexception.toString());
        }
        return false;
    }

    /**
     * Class name of the context, sent with the BI events.
     */
    private String getActvityName() {
        return getContext().getClass().getName();
    }

    /**
     * Marks the layout live and starts AdManager setup. The first RANDOM_SDK message comes from
     * AdLayoutInitCallback, whether setup finishes or fails.
     */
    private void init() {
        mLive = true;
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        float density = displaymetrics.density;
        int adWidth = (int) ((320F * density) + 0.5F);
        int adHeight = (int) ((50F * density) + 0.5F);
        mAdManager = AdManager.getAdManager(getContext(), new AdLayoutInitCallback(this));
        mAdManager.getHeadFile();
    }

    /**
     * When randomSDK returns null, nothing is requested and no refresh is scheduled. Rotation then
     * waits for a later timer or focus change.
     */
    final void randomSDK() {
        SDKBean sdkBean = mAdManager.randomSDK();
        if (sdkBean != null) {
            requestSDK(sdkBean);
        }
    }

    /**
     * Starts one ad request: it records the start time, routes the code to a view builder and adds
     * the resulting view as a child. Codes 1 to 15, 1001, 1002 and 1005 to 1007 take the generic
     * path, and 1003 and 1004 have their own builders.
     */
    private void requestSDK(SDKBean sdkBean) {
        // A request that was never received (it failed, or is still silent) ends with its view
        // before the next one starts, so failed adapters and their views do not pile up.
        if (mCurrentAdBridge != null && mCurrentAdBridge != mLastAdBridge) {
            mCurrentAdBridge.destroy();
            removeView(mCurrentAdView);
        }
        // costTime in the receive and failure reports is measured from this moment.
        mLastRequestAdTime = System.currentTimeMillis();
        int sdkCode = sdkBean.getSdkCode();
        mCurrentLoadingSDK = sdkCode;
        switch (sdkCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 1001:
            case 1002:
            case 1005:
            case 1006:
            case 1007:
                mCurrentAdView = create3rdPartyNetworkAdView(sdkBean);
                break;
            // JaAmoad
            case 1003:
                mCurrentAdView = createJaAmoadAdView(sdkBean);
                break;
            // JaAdlantis
            case 1004:
                mCurrentAdView = createJaAdlantisAdView(sdkBean);
                break;
            // setSdkCode changes the passed bean in place, so later callbacks for it report code
            // 1. The local sdkCode keeps the old value for the height check below.
            default:
                Log.i("AdLayout", "Unknow Ad network loading " + mCurrentLoadingSDK);
                // unknown networks fall back to the AdLayout network
                mCurrentLoadingSDK = 1;
                sdkBean.setSdkCode(1);
                mCurrentAdView = create3rdPartyNetworkAdView(sdkBean);
                break;
        }

        // With a null view nothing is added, and with no adapter no callback arrives for this
        // request.
        if (mCurrentAdView != null) {
            RelativeLayout.LayoutParams layoutParams;
            // these networks get a fixed height of 50dp
            if (sdkCode == SDKList.IMOBILE_AD || sdkCode == SDKList.ADLANTIS_AD
                    || sdkCode == SDKList.INMOBI_AD || sdkCode == SDKList.APP_FLOOD
                    || sdkCode == SDKList.MILLENNIAL_AD) {
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                // The + 0.5 rounds to the nearest pixel. At density 2.0, 50 * 2.0 + 0.5 = 100.5,
                // which truncates to 100 px.
                int h = (int) ((displaymetrics.density * 50F) + 0.5F);
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, h);
                addView(mCurrentAdView, layoutParams);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                addView(mCurrentAdView, layoutParams);
            }

        }

    }

    /**
     * Commits a received ad. It removes every child except the current view, destroys the
     * previously received adapter at the first removal, and resets the loading code and failover
     * count. Walking from the last index down keeps the remaining indices valid while views are
     * removed.
     */
    final void reveiveAdView(SDKBean sdkBean) {
        int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            if (getChildAt(i) != mCurrentAdView) {
                if (mLastAdBridge != null) {
                    mLastAdBridge.destroy();
                    mLastAdBridge = null;
                }
                removeViewAt(i);
            }
        }

        // From now on requestSDK sees mCurrentAdBridge == mLastAdBridge and keeps this adapter
        // alive. It is destroyed here on the next receive instead.
        mLastAdBridge = mCurrentAdBridge;
        mCurrentLoadingSDK = -1;
        mCurrentSDK = sdkBean.getSdkCode();
        mFailoverCount = 0;
    }

    /**
     * Removes only pending RANDOM_SDK messages; queued FAILOVER_SDK and RECEIVE_AD messages still
     * run.
     */
    protected void cancelRefreshTimer() {
        mHandler.removeMessages(RANDOM_SDK);
    }

    /**
     * Click path used by onInterceptTouchEvent. Known codes other than 1 get a BI click event and
     * a JSON post of sessionId and networkSDK to the click endpoint, and then the listener is
     * told. Unknown codes return after logging, so they are neither reported nor passed to the
     * listener.
     */
    public void onClickAd(int sdkCode) {
        switch (sdkCode) {
            case 1:
                Log.i("AdLayout", "AdLayout Click Ad");
                break;
            case 2:
                Log.i("AdLayout", "Admob onClickAd");
                break;
            case 3:
                Log.i("AdLayout", "Youmi onClickAd");
                break;
            case 4:
                Log.i("AdLayout", "Wooboo onClickAd");
                break;
            case 5:
                Log.i("AdLayout", "Adwo onClickAd");
                break;
            case 6:
                Log.i("AdLayout", "Domob onClickAd");
                break;
            case 7:
                Log.i("AdLayout", "Wiyun onClickAd");
                break;
            case 8:
                Log.i("AdLayout", "Waps onClickAd");
                break;
            case 9:
                Log.i("AdLayout", "Smartmad onClickAd");
                break;
            case 10:
                Log.i("AdLayout", "Millennial onClickAd");
                break;
            case 11:
                Log.i("AdLayout", "Mobclix onClickAd");
                break;
            case 12:
                Log.i("AdLayout", "Madvertise onClickAd");
                break;
            case 13:
                Log.i("AdLayout", "Inmobi onClickAd");
                break;
            case 14:
                Log.i("AdLayout", "Nexage onClickAd");
                break;
            case 15:
                Log.i("AdLayout", "AppFlood onClickAd");
                break;
            case 1001:
                Log.i("AdLayout", "Mopub onClickAd");
                break;
            case 1002:
                Log.i("AdLayout", "Admarvel onClickAd");
                break;
            case 1003:
                Log.i("AdLayout", "JaAmoad onClickAd");
                break;
            case 1004:
                Log.i("AdLayout", "JaAdlantis onClickAd");
                break;
            case 1005:
                Log.i("AdLayout", "JaIMobile onClickAd");
                break;
            case 1006:
                Log.i("AdLayout", "SmarTap(JtadTag) onClickAd");
                break;
            case 1007:
                Log.i("AdLayout", "AdStir onClickAd");
                break;
            default:
                Log.i("AdLayout", "unknow onClickAd");
                return;
        }
        // Clicks on code 1 skip both the BI event and the HTTP report.
        if (sdkCode != 1 && sdkCode != -1) {
            BIInterface.adClick(getContext(), new Date(), null, "999999", "BG", 1, getActvityName());

            // If put throws, the partly filled object is still sent.
            JSONObject obj = new JSONObject();
            try {
                obj.put("sessionId", AdManager.getSessionId());
                obj.put("networkSDK", Integer.toString(sdkCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler httpRunnable = new HttpHandler("http://ads.adnetwork.example/bbmf_boss/application_clickAdNetwork.action",
                    obj.toString());
            // Each click gets a new thread for the HTTP call, and nothing waits for it to finish.
            Thread t = new Thread(httpRunnable);
            t.start();

        }

        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onClickAd(sdkCode);
            }

        }

    }

    /**
     * Click reported by an adapter. It only forwards the code to the status listener, with no BI
     * event or HTTP report, unlike onClickAd(int).
     */
    @Override
    public void onClickAd(SDKBean sdkBean) {
        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onClickAd(sdkBean.getSdkCode());
            }

        }
    }

    /**
     * Stops the refresh timer, drops the listener and destroys the current adapter. Clearing mLive
     * makes AdLayoutHandler ignore any message still queued.
     */
    public void onDestroy() {
        cancelRefreshTimer();
        synchronized (mAdListenerLock) {
            this.mAdLayoutListener = null;
        }
        if (mCurrentAdBridge != null) {
            mCurrentAdBridge.destroy();
        }
        mLive = false;
    }

    /**
     * Adapter failure; unknown codes return after logging. Other codes stamp mLastReceiveAdTime,
     * so the refresh delay counts from the failure, and every code except 1 is reported with
     * success 0. Then either FAILOVER_SDK is posted or a refresh is scheduled, and finally the
     * listener is told.
     */
    @Override
    public void onFailedToReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
            case 1:
                Log.i("AdLayout", "AdLayout onFailedToReceive");
                break;
            case 2:
                Log.i("AdLayout", "Admob onFailedToReceive");
                break;
            case 3:
                Log.i("AdLayout", "Youmi onFailedToReceive");
                break;
            case 4:
                Log.i("AdLayout", "Wooboo onFailedToReceive");
                break;
            case 5:
                Log.i("AdLayout", "Adwo onFailedToReceive");
                break;
            case 6:
                Log.i("AdLayout", "Domob onFailedToReceive");
                break;
            case 7:
                Log.i("AdLayout", "Wiyun onFailedToReceive");
                break;
            case 8:
                Log.i("AdLayout", "Waps onFailedToReceive");
                break;
            case 9:
                Log.i("AdLayout", "Smartmad onFailedToReceive");
                break;
            case 10:
                Log.i("AdLayout", "Millennial onFailedToReceive");
                break;
            case 11:
                Log.i("AdLayout", "Mobclix onFailedToReceive");
                break;
            case 12:
                Log.i("AdLayout", "Madvertise onFailedToReceive");
                break;
            case 13:
                Log.i("AdLayout", "Inmobi onFailedToReceive");
                break;
            case 14:
                Log.i("AdLayout", "Nexage onFailedToReceive");
                break;
            case 15:
                Log.i("AdLayout", "AppFlood onFailedToReceive");
                break;
            case 1001:
                Log.i("AdLayout", "Mopub onFailedToReceive");
                break;
            case 1002:
                Log.i("AdLayout", "Admarvel onFailedToReceive");
                break;
            case 1003:
                Log.i("AdLayout", "JaAmoad onFailedToReceive");
                break;
            case 1004:
                Log.i("AdLayout", "JaAdlantis onFailedToReceive");
                break;
            case 1005:
                Log.i("AdLayout", "JaIMobile onFailedToReceive");
                break;
            case 1006:
                Log.i("AdLayout", "SmarTap(JtadTag) onFailedToReceive");
                break;
            case 1007:
                Log.i("AdLayout", "AdStir onFailedToReceive");
                break;

            default:
                Log.i("AdLayout", "unknow onFailedToReceive");
                return;
        }
        mLastReceiveAdTime = System.currentTimeMillis();
        if (sdkBean.getSdkCode() != 1) {
            BIInterface.adLunche(getContext(), new Date(), 0, "999999", "BG", 1, getActvityName());

            // Example: a request at 10000 ms and a failure at 13250 ms give a costTime of 3250.
            long costTime = mLastReceiveAdTime - mLastRequestAdTime;

            JSONObject obj = new JSONObject();
            try {
                obj.put("sessionId", AdManager.getSessionId());
                obj.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
                obj.put("success", "0");
                obj.put("costTime", Long.toString(costTime));
                AdLayoutLog.i(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler httpRunnable = new HttpHandler("http://ads.adnetwork.example/bbmf_boss/application_requestAdNetwork.action",
                    obj.toString());
            Thread t = new Thread(httpRunnable);
            t.start();

        }

        // A getFailover() of 0 means no fallback network. Sending a message lets failover run on
        // the handler, and only while the layout is live and visible.
        if (sdkBean.getFailover() != 0) {
            Message msg = new Message();
            msg.what = FAILOVER_SDK;
            msg.obj = sdkBean;
            mHandler.sendMessage(msg);
        } else {
            scheduleRefreshTimerIfEnabled();
        }

        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onFailedToReceiveAd(sdkBean.getSdkCode());
            }

        }
    }

    /**
     * Watches touches without consuming them, since it always returns false, so the ad view still
     * receives every event. Example: a down at 5000 ms and an up at 5600 ms are 600 ms apart and
     * count as a click, while an up at 6200 ms does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        // a short press on a third-party ad counts as a click
        if (mCurrentSDK != -1 && mCurrentSDK != 1) {
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                mActionDownTime = System.currentTimeMillis();
            } else if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - mActionDownTime < 1000) {
                    onClickAd(mCurrentSDK);
                }
                // After this reset, an UP with no matching DOWN is measured from 0 and never
                // counts as a click.
                mActionDownTime = 0;
            }
        }
        return false;
    }

    /**
     * Adapter success. It follows the same steps as onFailedToReceiveAd but reports success 1 and
     * always posts RECEIVE_AD. Handling that message swaps the views and schedules the next
     * refresh.
     */
    @Override
    public void onReceiveAd(SDKBean sdkBean) {
        switch (sdkBean.getSdkCode()) {
            case 1:
                Log.i("AdLayout", "AdLayout onReceiveAd");
                break;
            case 2:
                Log.i("AdLayout", "Admob onReceiveAd");
                break;
            case 3:
                Log.i("AdLayout", "Youmi onReceiveAd");
                break;
            case 4:
                Log.i("AdLayout", "Wooboo onReceiveAd");
                break;
            case 5:
                Log.i("AdLayout", "Adwo onReceiveAd");
                break;
            case 6:
                Log.i("AdLayout", "Domob onReceiveAd");
                break;
            case 7:
                Log.i("AdLayout", "Wiyun onReceiveAd");
                break;
            case 8:
                Log.i("AdLayout", "Waps onReceiveAd");
                break;
            case 9:
                Log.i("AdLayout", "Smartmad onReceiveAd");
                break;
            case 10:
                Log.i("AdLayout", "Millennial onReceiveAd");
                break;
            case 11:
                Log.i("AdLayout", "Mobclix onReceiveAd");
                break;
            case 12:
                Log.i("AdLayout", "Madvertise onReceiveAd");
                break;
            case 13:
                Log.i("AdLayout", "Inmobi onReceiveAd");
                break;
            case 14:
                Log.i("AdLayout", "Nexage onReceiveAd");
                break;
            case 15:
                Log.i("AdLayout", "AppFlood onReceiveAd");
                break;
            case 1001:
                Log.i("AdLayout", "Mopub onReceiveAd");
                break;
            case 1002:
                Log.i("AdLayout", "Admarvel onReceiveAd");
                break;
            case 1003:
                Log.i("AdLayout", "JaAmoad onReceiveAd");
                break;
            case 1004:
                Log.i("AdLayout", "JaAdlantis onReceiveAd");
                break;
            case 1005:
                Log.i("AdLayout", "JaIMobile onReceiveAd");
                break;
            case 1006:
                Log.i("AdLayout", "SmarTap(JtadTag) onReceiveAd");
                break;
            case 1007:
                Log.i("AdLayout", "AdStir onReceiveAd");
                break;
            default:
                Log.i("AdLayout", "unknow onReceiveAd");
                return;
        }
        mLastReceiveAdTime = System.currentTimeMillis();
        if (sdkBean.getSdkCode() != 1) {
            BIInterface.adLunche(getContext(), new Date(), 1, "999999", "BG", 1, getActvityName());

            mLastReceiveAdTime = System.currentTimeMillis();

            long costTime = mLastReceiveAdTime - mLastRequestAdTime;

            JSONObject obj = new JSONObject();
            try {
                obj.put("sessionId", AdManager.getSessionId());
                obj.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
                obj.put("success", "1");
                obj.put("costTime", Long.toString(costTime));
                AdLayoutLog.i(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpHandler httpRunnable = new HttpHandler("http://ads.adnetwork.example/bbmf_boss/application_requestAdNetwork.action",
                    obj.toString());
            Thread t = new Thread(httpRunnable);
            t.start();

        }
        Message msg = new Message();
        msg.what = RECEIVE_AD;
        msg.obj = sdkBean;
        mHandler.sendMessage(msg);

        synchronized (mAdListenerLock) {
            if (mAdLayoutListener != null) {
                mAdLayoutListener.onReceiveAd(sdkBean.getSdkCode());
            }

        }
    }

    /**
     * Gaining focus resumes the timer, timed from the last receive; losing focus stops it, so ads
     * do not rotate while the window is unfocused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            mPause = false;
            scheduleRefreshTimerIfEnabled();
        } else {
            mPause = true;
            cancelRefreshTimer();
        }

    }

    /**
     * Replaces any pending RANDOM_SDK with one timed so that a full mAdFlushTime passes after the
     * last receive or failure. With mAdFlushTime 20, an event 5 s ago gives a delay of 20000 -
     * 5000 = 15000 ms, and one 25 s ago sends at once. An event under 1.5 s ago, or none yet (time
     * 0), waits the full 20000 ms.
     */
    protected void scheduleRefreshTimerIfEnabled() {
        cancelRefreshTimer();

        if (mLive && !mPause && mAdFlushTime > 0) {
            long now = System.currentTimeMillis();
            // The 1500 ms window treats a callback that has just finished as now, so the usual
            // call right after a receive waits a full interval.
            if (mLastReceiveAdTime != 0 && (now - mLastReceiveAdTime) > 1500) {
                if (now - mLastReceiveAdTime > mAdFlushTime * 1000) {
                    mHandler.sendEmptyMessage(RANDOM_SDK);
                } else {
                    long delaytime = mAdFlushTime * 1000 - (now - mLastReceiveAdTime);
                    mHandler.sendEmptyMessageDelayed(RANDOM_SDK, delaytime);
                }
            } else {
                mHandler.sendEmptyMessageDelayed(RANDOM_SDK, mAdFlushTime * 1000);
            }

        }

    }

    /**
     * Uses the same lock as every listener call, so once this returns the old listener gets no new
     * calls. Passing null stops notifications.
     */
    public void setAdLayoutListener(StatusListener adlayoutlistener) {
        synchronized (mAdListenerLock) {
            this.mAdLayoutListener = adlayoutlistener;
        }
    }

}
