/*
 * Shows an icon ad fetched from a cloud ad server and, when it is tapped, opens the content behind
 * it: a link, a popup dialog or an app list dialog. The first time the window becomes visible it
 * sets up an AdManager session and requests the icon. Network replies arrive through the
 * CloudAdCallback methods and are posted to two handlers, which change the views on the handler's
 * thread. Once the icon is displayed, mCurrentAd is set and the click content is preloaded with
 * isAdvanceLoading raised, so the reply is stored in adBean or appsBeans instead of being shown. A
 * tap then uses the stored content, or requests it and opens it when it arrives, while BIInterface
 * records shows and clicks and an optional BannerListener hears the outcomes.
 */
package net.prinevan.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.BannerAdBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.constant.AdLayoutConstant.AdType;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.manager.AdManagerListener;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CloudAdCallback;
import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIconLayoutView extends RelativeLayout implements
		CloudAdCallback, BannerListener, View.OnClickListener {
	/**
	 * Message code used on both handlers: on handler it means a new icon bean, on appHandler an
	 * app list reply; the handlers are separate objects, so sharing the value does not mix the
	 * two.
	 */
	private static final byte UPDATE_AD = 1;
	public static final byte SHOW_POPUP_TYPE = 2;
	private float mScale = 1.0f;
	private AdManager mAdManager;
	/**
	 * Guards access to the ad listener.
	 */
	Object mAdapterListenerLock = new Object();
	BannerListener mAdLayoutNewListener;
	boolean mInitAd = false;
	private String mSdkKey;
	/**
	 * -1 means unset, and requestIcon then sends no popupType field; the XML values DIRECT, POP1,
	 * POP2 and APPS give 0 to 3.
	 */
	private int mPopupType = -1;
	/**
	 * Raised when setIconAd sends the preload request and cleared when its reply or a failure
	 * arrives; while it is raised, a reply is cached for the next tap instead of being opened.
	 */
	private boolean isAdvanceLoading = false;
	private String mLanguage;
	/**
	 * Preloaded click content for popup types other than 3; type 3 uses appsBeans instead.
	 */
	ExpandBannerAdBean adBean = null;
	ArrayList appsBeans = null;
	/**
	 * XML namespace from which the attribute constructor reads popuptype and iconsize.
	 */
	private String mNameSpace = "http://bbmf.com/android/schema";
	public AdIconLayoutView(Context context) {
		super(context);
		initView();
	}

	public AdIconLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// An unrecognised value is only logged and leaves mPopupType at -1.
		String popup = attrs.getAttributeValue(mNameSpace, "popuptype");
		Logger.getLogger().i("click icon popupType is: "+popup);
		if (popup != null) {
			if (popup.equals("DIRECT")) {
				mPopupType = 0;
			} else if (popup.equals("POP1")) {
				mPopupType = 1;
			} else if (popup.equals("POP2")) {
				mPopupType = 2;
			} else if (popup.equals("APPS")) {
				mPopupType = 3;
			} else {
				Logger.getLogger().i("this popupType is error");
			}
		}
		// Applied after initView, so it overrides the display density scale; for example
		// iconsize="HIGH" gives mScale 1.5 and a 90x90 px icon.
		String size = attrs.getAttributeValue(mNameSpace, "iconsize");
		Logger.getLogger().i("AdIconLayoutView set iconSize attribute: "+size);
		if (size != null) {
			if (size.equals("LOW")) {
				setIconDensity(Density.LOW);
			} else if (size.equals("MIDDLE")) {
				setIconDensity(Density.MIDDLE);
			} else if (size.equals("HIGH")) {
				setIconDensity(Density.HIGH);
			} else if (size.equals("XHIGH")) {
				setIconDensity(Density.XHIGH);
			} else {
				Logger.getLogger().i("this iconSize is error");
			}
		}
	}

	/**
	 * No range check; the value is read only in requestIcon, so it affects only a request made
	 * afterwards.
	 */
	public void setPopupType(int mPopupType) {
		this.mPopupType = mPopupType;
	}

	/**
	 * Creates a scaled 60x60 view for the ad image: a GIF view for type 2,
	 * a plain image view for type 1, or null for any other type.
	 */
	final View createBannerAd(BannerAdBean adBean) {
		View adImageView = null;
		if (adBean.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
			GifView gifView = new GifView(getContext(),mScale);
			adImageView = gifView;
			gifView.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (60 * mScale), (int) (60 * mScale)));
			if (adBean.getImageData() != null) {
				gifView.setGifImage(adBean.getImageData());
			}
		} else if (adBean.getBannerAdImageType() == BannerAdBean.IMAGE_PNG) {
			ImageView image = new ImageView(getContext());
			adImageView = image;
			image.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) (60 * mScale), (int) (60 * mScale)));
			if (adBean.getImageData() != null) {
				image.setImageBitmap(BitmapFactory.decodeByteArray(adBean.getImageData(), 0,
						adBean.getImageData().length));
			}
		}
		return adImageView;
	}

	/**
	 * Removing the old children first keeps a single ad view, so a new icon replaces the previous
	 * one.
	 */
	final void displayView(View adImageView) {
		this.removeAllViews();
		this.addView(adImageView);
	}

	/**
	 * The handler decides at handling time whether the bean is cached for the next tap or opened
	 * at once, depending on isAdvanceLoading.
	 */
	private void doAdData(AdLayoutBean adBean) {
		Message msg = handler.obtainMessage(SHOW_POPUP_TYPE);
		msg.obj = adBean;
		handler.sendMessage(msg);
	}

	/**
	 * Dismissal comes back through dismissPop; the listener hears showPop only if the dialog is
	 * actually showing, because a failed show() is caught and only logged.
	 */
	final void doIntoAppsListPage(ArrayList appsBeans) {
		AppListDialog adDialog = new AppListDialog(getContext(), appsBeans, 1);
		adDialog.setDismissListener(this);
		try {
			adDialog.show();
			Logger.getLogger().i("click icon show app list is success");
		} catch (Exception e) {
			Logger.getLogger().i("click icon show app list is failed");
			Logger.getLogger().e(e);
		}
		if (mAdLayoutNewListener != null && adDialog.isShowing()) {
			mAdLayoutNewListener.showPop();
		}
	}

	/**
	 * The popup type is read from mCurrentAd, not from the argument, so nothing happens while no
	 * icon is shown. Type 0 opens the link directly; types 1 and 2 show a dialog; click analytics
	 * are recorded in both cases.
	 */
	final void doIntoPage(ExpandBannerAdBean adListBean) {
		if (mCurrentAd != null) {
			if (mCurrentAd.getPopupType() == 0) {
				CommonUtils.openUrl(adListBean.getLink(), getContext());
				BIInterface.adClick(getContext(), new Date(), adListBean.getLink(),
						mCurrentAd.getPlanId(),BIInterface.getAdType(1,mCurrentAd.getPopupType()), 1,getActvityName());
				BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(),
						mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 0));
			} else if ((mCurrentAd.getPopupType() == 1)
					|| (mCurrentAd.getPopupType() == 2)
			) {
			AdDialog adDialog = new AdDialog(getContext(), adListBean, 1);
			adDialog.setDismissListener(this);
			try {
				adDialog.show();
				Logger.getLogger().i("click icon show popup is success");
			} catch (Exception e) {
				Logger.getLogger().e("click icon show popup is failed");
				Logger.getLogger().e(e);
			}
			if (mAdLayoutNewListener != null && adDialog.isShowing()) {
				mAdLayoutNewListener.showPop();
			}
			BIInterface.adClick(getContext(), new Date(), mCurrentAd.getLink(),
					mCurrentAd.getPlanId(),BIInterface.getAdType(1,mCurrentAd.getPopupType()), 1,getActvityName());
			BIInterface.uploadAnalysisLogClick(adListBean.getAdId(),
					mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 0));
			// The launch result is 1 if the dialog is showing after show() and 0 otherwise, and
			// the same flag goes to uploadAnalysisLogShow.
			BIInterface.adLunche(getContext(), new Date(),
					adDialog.isShowing() ? 1 : 0, adListBean.getAdId(),
					BIInterface.getAdType(1,mCurrentAd.getPopupType()),
					2,
					getActvityName());
			BIInterface.uploadAnalysisLogShow(adListBean.getAdId(), mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 1), adDialog.isShowing());
			} else {
				Logger.getLogger().e("this popup type is error");
			}
		}
	}

	/**
	 * For an Activity context this is that activity's class name; it is passed as the last
	 * argument of the BIInterface calls.
	 */
	final String getActvityName() {
		return getContext().getClass().getName();
	}

	/**
	 * Obtains the ad manager and requests the icon once the session is set up,
	 * whether that succeeded or not.
	 */
	private void initData() {
		mAdManager = AdManager.getAdManager(getContext(),
				new AdManagerListener() {
					
					@Override
					public void initFinish() {
						Logger.getLogger().i("obain session id success");
						requestIcon();
					}
					
					@Override
					public void initFailed() {
						Logger.getLogger().e("obain session id failed");
						requestIcon();
					}
				});
		mAdManager.getHeadFile();
	}

	/** Reads the display scale, the language and the SDK key. */
	private void initView() {
		Log.e("AdLayout", "AdIconLayoutView interface version 2.1");
		// Starting scale is the display density, so on a density-2.0 screen the icon is 60 * 2 =
		// 120 px until setIconDensity changes it.
		mScale = this.getContext().getResources().getDisplayMetrics().density;
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		mLanguage = this.getContext().getResources().getConfiguration().locale
				.getLanguage();
		if (mLanguage == null || mLanguage.length() == 0) {
			mLanguage = "en";
		}
		mSdkKey = AdManager.getpublisherId(
				"AD_LAYOUT_SDK_KEY", this.getContext());
		// A missing key is only logged; requests are still sent.
		if (mSdkKey == null || mSdkKey.equals("")) {
			Log.e("AdLayout",
					"Get AD_LAYOUT_APP_ID failed");
		}
	}

	final boolean isAdvanceLoading() {
		return isAdvanceLoading;
	}

	/**
	 * The adGroupId is mCurrentAd's plan id, so mCurrentAd must be set before this runs. A
	 * JSONException is only printed and the request is still sent. The reply comes back through
	 * onReceiveMenueAd.
	 */
	final void requestAd() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", AdManager.getSessionId());
			String adGroupId = mCurrentAd.getPlanId();
			jsonObject.put("adGroupId", adGroupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetCloudAdUtil cloudAdUtil = new GetCloudAdUtil(this.getContext());
		cloudAdUtil.setInterfaceType(GetCloudAdUtil.EXPAND_BANNER_INTERFACE_TYPE);
		cloudAdUtil.getAdLayoutCloudAd(
				this,
				"http://ads.adserver.example/ad_boss/ad_getAdForIcon.action",
				jsonObject.toString());
	}

	/**
	 * Same request shape as requestAd but sent to the app list interface; its reply arrives
	 * through onReceiveMenueApp and needs mCurrentAd in the same way.
	 */
	final void requestApps() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", AdManager.getSessionId());
			String adGroupId = mCurrentAd.getPlanId();
			jsonObject.put("adGroupId", adGroupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetCloudAdUtil cloudAdUtil = new GetCloudAdUtil(this.getContext());
		cloudAdUtil.setInterfaceType(GetCloudAdUtil.APP_LIST_INTERFACE_TYPE);
		cloudAdUtil.getAdLayoutCloudAd(
				this,
				"http://ads.adserver.example/ad_boss/ad_getRecommendAppsForIcon.action",
				jsonObject.toString());
	}

	/**
	 * The reply arrives through onReceiveMenueAd; because mCurrentAd is still null and no preload
	 * is running, it is shown as the icon.
	 */
	final void requestIcon() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sessionId", AdManager.getSessionId());
			if (mPopupType != -1) {
				jsonObject.put("popupType", mPopupType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetCloudAdUtil cloudAdUtil = new GetCloudAdUtil(this.getContext());
		cloudAdUtil.setInterfaceType(GetCloudAdUtil.ICON_INTERFACE_TYPE);
		cloudAdUtil.getAdLayoutCloudAd(this,
				"http://ads.adserver.example/ad_boss/ad_getAdGroupForIcon.action",
				jsonObject.toString());
		// Taps are handled only from the first icon request on; a tap before the icon arrives
		// reaches onClick with mCurrentAd null and only notifies the listener.
		this.setOnClickListener(this);
	}

	final void setAdvanceLoading(boolean isAdvance) {
		isAdvanceLoading = isAdvance;
	}

	/**
	 * Hands the list to appHandler, which caches or opens it on the handler's thread.
	 */
	private void setAppsData(ArrayList appsBeans) {
		Message message = appHandler.obtainMessage(UPDATE_AD);
		message.obj = appsBeans;
		appHandler.sendMessage(message);
	}

	/**
	 * The dialogs are given this view as their dismiss listener, so a closed popup is reported
	 * onward here.
	 */
	@Override
	public void dismissPop() {
		if (mAdLayoutNewListener != null) {
			mAdLayoutNewListener.dismissPop();
		}
	}

	/** Clicks within one second of the previous click are ignored. */
	@Override
	public void onClick(View v) {
		// Every tap, even an ignored one, resets mLastClick, so rapid taps keep extending the
		// lockout: taps at 0, 600 and 1200 ms handle only the first, since 1200 - 600 < 1000.
		if (mLastClick == 0 || (System.currentTimeMillis() - mLastClick) >= 1000) {
			if (mAdLayoutNewListener != null) {
				mAdLayoutNewListener.onClickBanner();
			}
			mLastClick = System.currentTimeMillis();
			// v == this limits handling to taps on this view, and a null mCurrentAd means no icon
			// has been shown yet.
			if (v == this&&mCurrentAd!=null) {
				if (mCurrentAd.getPopupType() == 3) {
					// appsBeans is kept after use, so later taps reopen the same list without
					// another request; while it is null the list is requested and opened when the
					// reply arrives, since isAdvanceLoading is then false.
					if (appsBeans != null) {
						doIntoAppsListPage(appsBeans);
						BIInterface.adClick(getContext(), new Date(), mCurrentAd.getLink(), mCurrentAd.getPlanId(),BIInterface.getAdType(1,mCurrentAd.getPopupType()), 1,getActvityName());
						BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(),mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 0));
						BIInterface.adLunche(getContext(), new Date(),1, mCurrentAd.getPlanId(),BIInterface.getAdType(1,mCurrentAd.getPopupType()),2,getActvityName());
						BIInterface.uploadAnalysisLogShow(mCurrentAd.getAdId(),mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 1),true);
					} else {
						requestApps();
					}
				} else {
					// adBean is likewise kept once preloaded; without it the content is requested
					// and opened on arrival.
					if (adBean != null) {
						doIntoPage(adBean);
					} else {
						requestAd();
					}
				}
			}
		} else {
			mLastClick = System.currentTimeMillis();
		}
	}

	/**
	 * Only dismissPop is forwarded to the outer listener; these BannerListener callbacks do
	 * nothing in this view.
	 */
	@Override
	public void onClickBanner() {

	}

	@Override
	public void onFailedToReceiveAd(Exception e) {
		Logger.getLogger().e(e);
		// Clearing the flag means a later successful reply, such as one requested by a tap, is
		// opened instead of cached.
		setAdvanceLoading(false);
		if (mAdLayoutNewListener != null) {
			mAdLayoutNewListener.onFailedToReceiveBanner(e);
		}
	}

	@Override
	public void onFailedToReceiveBanner(Exception e) {

	}

	@Override
	public void onReceiveBanner() {

	}

	/**
	 * Callback receiving ad data; until an icon is shown it is the icon. After that it is the
	 * click's content: kept for the next click while preloading, otherwise opened at once.
	 */
	public void onReceiveMenueAd(AdLayoutBean adBean) {
		Logger.getLogger().e("AdIconLayoutView obtain ad data succeed");
		if (adBean != null) {
			// A null bean is reported to the listener as a failure and changes no state.
			if (!isAdvanceLoading() && mCurrentAd == null) {
				setAdData(adBean);
			} else {
				doAdData(adBean);
			}
		} else {
			if (mAdLayoutNewListener != null) {
				mAdLayoutNewListener.onFailedToReceiveBanner(new Exception(
						"AdBean is null."));
			}
		}
	}

	@Override
	public void onReceiveMenueApp(ArrayList appsBeans) {
		Logger.getLogger().e("obtain ad data succeed");
		setAppsData(appsBeans);
	}

	@Override
	public void onReceivePushAdOrApp(AdOrAppsBean adOrAppsBean) {

	}


	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// mInitAd turns true only after an icon is displayed, so until then every return to
		// visible runs initData and sends another icon request.
		if (visibility == View.VISIBLE && !mInitAd) {
			initData();
		}
	}

	/**
	 * The icon ad currently shown.
	 */
	ExpandBannerAdBean mCurrentAd;

	/**
	 * Updates the icon view from the content in the AdBean.
	 */
	public void setAdData(AdLayoutBean adBean) {
		// The handler casts msg.obj to ExpandBannerAdBean, so a bean passed here must be one.
		Message msg = handler.obtainMessage(UPDATE_AD);
		msg.obj = adBean;
		handler.sendMessage(msg);
	}

	public void setAdListener(BannerListener listener) {
		// Assignment holds the same lock that the handler holds when it reports onReceiveBanner.
		synchronized (mAdapterListenerLock) {
			mAdLayoutNewListener = listener;
		}
	}

	/**
	 * The icon side is 60 * scale px: 45, 60, 90 or 120 px. Only views created later use the new
	 * scale; an icon already shown is not resized.
	 */
	public void setIconDensity(Density iconSize) {
		switch (iconSize) {
		case LOW:
			mScale = 0.75f;
			break;
		case MIDDLE:
			mScale = 1f;
			break;
		case HIGH:
			mScale = 1.5f;
			break;
		case XHIGH:
			mScale = 2f;
			break;
		default:
			break;
		}
	}

	@Override
	public void showPop() {

	}

	private long mLastClick = 0;
	private void setIconAd(ExpandBannerAdBean adBean){
		try {
			if (adBean.getImageData() != null) {
				View adImageView = createBannerAd(adBean);
				// A null view (an image type createBannerAd does not handle) shows nothing,
				// records nothing, reports no failure and leaves mCurrentAd null.
				if (adImageView != null) {
					displayView(adImageView);
					Logger.getLogger().i("obain icon is success");
					BIInterface.adLunche(this.getContext(), new Date(),
							1, adBean.getPlanId(),
							BIInterface.getAdType(1,adBean.getPopupType()),
							1,
							getActvityName());
					BIInterface.uploadAnalysisLogShow(adBean.getAdId(), adBean.getPlanId(),
							AdType.getTarget(1, adBean.getPopupType(), 0), true);
					// Both fields must be set before the preload, because requestApps and
					// requestAd read mCurrentAd's plan id.
					mInitAd = true;
					mCurrentAd = adBean;
					// Preload the content shown on the next click
					if (adBean.getPopupType() == 3) {
						setAdvanceLoading(true);
						requestApps();
					} else {
						setAdvanceLoading(true);
						requestAd();
					}
				}
			} else {
				// With no image data the show is recorded as failed (0) and the listener gets
				// onFailedToReceiveBanner.
				Log.e("AdLayout", "Banner image data is null.");
				Logger.getLogger().i("obain icon is failed");
				BIInterface.adLunche(this.getContext(), new Date(),
						0, adBean.getPlanId(),
						BIInterface.getAdType(1,adBean.getPopupType()),
						1,
						getActvityName());
				BIInterface.uploadAnalysisLogShow(adBean.getAdId(), adBean.getPlanId(),
						AdType.getTarget(1, adBean.getPopupType(), 0), false);
				if (mAdLayoutNewListener != null) {
					mAdLayoutNewListener.onFailedToReceiveBanner(new Exception("Banner image data is null."));
				}
			}
		} catch (Exception e) {
			// Any exception in the block, including one raised after the icon was added, is
			// recorded as a failed show and reported to the listener.
			Log.e("AdLayout", e.toString());
			Logger.getLogger().i("obain icon is failed");
			BIInterface.adLunche(this.getContext(), new Date(),
					0, adBean.getPlanId(),
					BIInterface.getAdType(1,adBean.getPopupType()),
					1,
					getActvityName());
			BIInterface.uploadAnalysisLogShow(adBean.getAdId(), adBean.getPlanId(),
					AdType.getTarget(1, adBean.getPopupType(), 0), false);
			if (mAdLayoutNewListener != null) {
				mAdLayoutNewListener.onFailedToReceiveBanner(e);
			}
		}
	}
	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that constructs
	 * the view, where the view changes take place.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == UPDATE_AD) {
				ExpandBannerAdBean adBean = (ExpandBannerAdBean) msg.obj;
                setIconAd(adBean);
				synchronized (mAdapterListenerLock) {
					// setIconAd makes the bean current only when the icon is shown
					if (mAdLayoutNewListener != null && mCurrentAd == adBean) {
						mAdLayoutNewListener.onReceiveBanner();
					}
				}
			} else if (SHOW_POPUP_TYPE == msg.what) {
				ExpandBannerAdBean adBean = (ExpandBannerAdBean) msg.obj;
				// A preload reply is stored for the next tap and ends the preload; a reply
				// requested by a tap is opened straight away.
				if (isAdvanceLoading()) {
					AdIconLayoutView.this.adBean = adBean;
					setAdvanceLoading(false);
				} else {
					doIntoPage(adBean);
				}
			}
		}
	};

	/**
	 * Same cache-or-open pattern for app lists; the opening branch records launch and click
	 * against mCurrentAd, so an icon must already be shown.
	 */
	Handler appHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_AD:
				if (isAdvanceLoading()) {
					appsBeans = (ArrayList) msg.obj;
					setAdvanceLoading(false);
				} else {
					doIntoAppsListPage((ArrayList) msg.obj);
					BIInterface.adLunche(getContext(), new Date(),
							1, mCurrentAd.getPlanId(),
							BIInterface.getAdType(1,mCurrentAd.getPopupType()),
							2,
							getActvityName());
					BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(),
							mCurrentAd.getPlanId(),AdType.getTarget(1, mCurrentAd.getPopupType(), 1));
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Names match the XML iconsize values; setIconDensity maps them to scales 0.75, 1, 1.5 and 2.
	 */
	public enum Density {
		LOW,MIDDLE,HIGH,XHIGH
	}
}
