/*
 * Fetches a push ad or a list of recommended apps and shows it in a dialog on the thread that
 * created this object. getAdOrRecommendAppsForPush initialises AdManager, then requestLocalAd_Apps
 * reads a cached entry on a background thread: a cached entry is decoded with this manager as
 * callback and refreshed from the server without one, otherwise the server request reports back
 * here. onReceivePushAdOrApp posts the data to updateHandler, which picks the ad or the app list,
 * shows the matching dialog and tells the listener set by setAdListener; dialog dismissals return
 * through dismissPop.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.constant.AdLayoutConstant.AdType;
import net.prinevan.ad.constant.AdLayoutConstant.PopupType;
import net.prinevan.ad.constant.AdLayoutConstant.ShowType;
import net.prinevan.ad.db.MenueAdDBAdapter;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.manager.AdManagerListener;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CloudAdCallback;
import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdManager implements BannerListener,CloudAdCallback{
	/**
	 * 推送广告类
	 */
	BannerListener mAdLayoutNewListener; // 广告监听器
	/**
	 * Guards mAdLayoutNewListener between setAdListener and the receive callbacks in the handler.
	 */
	Object mAdapterListenerLock = new Object(); // 监听加锁对象
	Context context;
	private AdManager mAdManager;
	
	public PushAdManager(Context context){
		this.context = context;
		// Only an Activity is accepted because the handler casts context to Activity to check
		// isFinishing before showing a dialog.
		if(context == null || context instanceof Activity ==false)throw new RuntimeException("You must provide Activity Context!");
	}
	
	/** update popup */
	public static final int  UPDATE_ID  =  1  ;
	/** apps list */
	public static final int  APPS_LIST_ID  =  2  ;
	public static final int  AD_OR_APPSLIST_ID  =  3  ;
	//推送事件类型
	public static final String PUSH_TYPE_LOADING = "loading";
	public static final String PUSH_TYPE_QUIT = "quit";
	public static final String PUSH_TYPE_PAUSE = "pause";
	public static final String PUSH_TYPE_START = "start";

	/**
	 * 广告更新提示信息
	 */
	Handler updateHandler = new Handler(){
		// The no-argument Handler binds to the Looper of the thread constructing PushAdManager, so
		// construction must happen on a Looper thread, and every message is handled there
		// whichever thread posted it.
		public void handleMessage(android.os.Message msg) {
			if(msg.what == UPDATE_ID){
				if (msg != null) {
					// The listener hears of success as soon as data arrives, before the Activity
					// and network checks, so it can get onReceiveBanner with no dialog shown.
					synchronized (mAdapterListenerLock) {
						if (mAdLayoutNewListener != null) {
							mAdLayoutNewListener.onReceiveBanner();//回调广告图片请求成功
						}
					}

					final ExpandBannerAdBean updateAd = (ExpandBannerAdBean) msg.obj;
					updateAd.setPush(true);
					// When the Activity is finishing or the network is down the dialog is skipped,
					// and no showPop or statistic is recorded.
					if (context != null && !((Activity)context).isFinishing() 
							&& CommonUtils.isNetworkAvailable(context)) {
						AdDialog adDialog = new AdDialog(context, updateAd,ShowType.PUSH);
						adDialog.setDismissListener(PushAdManager.this);
						try {
							adDialog.show();
							Logger.getLogger().i("push popup is success");
						} catch (Exception e) {
							Logger.getLogger().e("push icon show popup is failed");
							Logger.getLogger().e(e);
						}
						// isShowing decides both the showPop callback and the 1 or 0 shown flag
						// sent to statistics, so a show() that threw counts as not shown.
						if (mAdLayoutNewListener != null && adDialog.isShowing()) {
							mAdLayoutNewListener.showPop();
						}
						BIInterface.adLunche(context,new Date(), adDialog.isShowing() ? 1 : 0, updateAd.getAdId()
								, BIInterface.getAdType(BIInterface.SHOWTYPE_PUSH, updateAd.getPopupType()), 1, getActvityName());//展示计数统计
						BIInterface.uploadAnalysisLogShow(updateAd.getAdId(), updateAd.getPlanId(), AdType.getTarget(ShowType.PUSH, updateAd.getPopupType(), 1), adDialog.isShowing());//BI日志，记录类型
					}
				}
			}else if(msg.what == APPS_LIST_ID){
				
				if(msg.obj != null){
					synchronized (mAdapterListenerLock) {
						if(mAdLayoutNewListener != null){
							mAdLayoutNewListener.onReceiveBanner();//回调广告图片请求成功
						}
					}
					final ArrayList<AppBean> appList = (ArrayList<AppBean>)msg.obj;
					for(AppBean singleApp : appList){
						singleApp.setPush(true);
					}
					// The size check keeps appList.get(0) below in range; an empty list still
					// fires onReceiveBanner but shows nothing.
					if(context != null && !((Activity)context).isFinishing() && CommonUtils.isNetworkAvailable(context) && appList.size() > 0){
						AppListDialog dialog = new AppListDialog(context, appList, ShowType.PUSH);
						dialog.setDismissListener(PushAdManager.this);
						try{
							dialog.show();
							Logger.getLogger().i("push app list is success");
						}catch(Exception e){
							Logger.getLogger().i("psuh app list is failed");
							Logger.getLogger().e(e);
						}
						if(mAdLayoutNewListener != null && dialog.isShowing()){
							mAdLayoutNewListener. showPop();
						}
						BIInterface.adLunche(context,new Date(), dialog.isShowing() ? 1 : 0, appList.get(0).getPlanId(), BIInterface.getAdType(BIInterface.SHOWTYPE_PUSH, BIInterface.POPUPTYPE_POPUP_APP_LIST), 1, getActvityName());//展示计数统计
						BIInterface.uploadAnalysisLogShow(appList.get(0).getAdId(), appList.get(0).getPlanId(),AdType.getTarget(ShowType.PUSH, PopupType.POPUP_APP_LIST, 1), dialog.isShowing());//BI日志，记录类型
					}
				}
			}else if(msg.what == AD_OR_APPSLIST_ID){
				
				if(msg.obj != null){
					AdOrAppsBean adOrAppsBean = (AdOrAppsBean) msg.obj;
					// A banner ad wins when both are present; if neither is, the message is
					// dropped with no listener callback.
					if(adOrAppsBean.getmExpandBannerAdBean() != null){
						Message message = updateHandler.obtainMessage(UPDATE_ID);
						message.obj = adOrAppsBean.getmExpandBannerAdBean();
						updateHandler.sendMessage(message);
					}else if(adOrAppsBean.getRecomApps() != null){
						Message message = updateHandler.obtainMessage(APPS_LIST_ID);
						message.obj = adOrAppsBean.getRecomApps();
						updateHandler.sendMessage(message);
					}
				}
			}
		};
	};

	@Override
	public void onClickBanner() {
	}


	@Override
	public void onReceiveBanner() {

	}

	@Override
	public void onFailedToReceiveBanner(Exception e) {
	}

	/**
	 * Dialogs created by the handler pass their dismissal here, and it is forwarded to the outer
	 * listener; the other BannerListener methods do nothing.
	 */
	@Override
	public void dismissPop() {
		if(mAdLayoutNewListener != null){
			mAdLayoutNewListener. dismissPop();
		}

	}

	@Override
	public void showPop() {
	}
	/**
	 * 获取当前Context的Class名称, 若Context为null, 返回null<br>
	 * 
	 * @return Class name;若获取失败, 返回null
	 * */
	protected String getActvityName(){
		if(context == null) return null;
		return context.getClass().getName();
	}

	/**
	 * May be called on any thread; posting the bean moves the dialog work onto updateHandler's
	 * thread.
	 */
	@Override
	public void onReceivePushAdOrApp(AdOrAppsBean adOrAppsBean) {
		Logger.getLogger().e("obtain push ad data succeed");
		Message message = updateHandler.obtainMessage(AD_OR_APPSLIST_ID);
		message.obj = adOrAppsBean;
		updateHandler.sendMessage(message);

	}

	/**
	 * The original exception is only logged; the listener receives a new exception with a fixed
	 * message.
	 */
	@Override
	public void onFailedToReceiveAd(Exception e) {
		Logger.getLogger().e(e);
		if(mAdLayoutNewListener != null){
			mAdLayoutNewListener.onFailedToReceiveBanner(new Exception("AdBean is null."));
		}

	}

	@Override
	public void onReceiveMenueAd(AdLayoutBean adBean) {

	}

	@Override
	public void onReceiveMenueApp(ArrayList apps) {

	}
	public void setAdListener(BannerListener listener) {
		synchronized (mAdapterListenerLock) {
			mAdLayoutNewListener = listener;
		}
	}

	public void getAdOrRecommendAppsForPush(final int popupType,final String eventName){
		Log.e("AdLayout", "getAdOrRecommendAppsForPush interface version 2.1");
		// Both outcomes continue to the lookup, so a failed session setup still sends a request
		// using whatever AdManager.getSessionId returns.
		AdManagerListener adManagerListener = new AdManagerListener() {
			public void initFinish() {
				Logger.getLogger().i("obain session id success");
				requestLocalAd_Apps(popupType,eventName);
			}
			public void initFailed() {
				Logger.getLogger().e("obain session id failed");
				requestLocalAd_Apps(popupType,eventName);
			}
		};
		mAdManager = AdManager.getAdManager(context, adManagerListener);
		mAdManager.getHeadFile();
	}

	final void requestLocalAd_Apps(final int popupType,final String eventType){

		// The database read runs off the calling thread; results reach the UI only through
		// updateHandler.
		new Thread(){  // 从本地获取数据
			public void run() {
				String latestAd = MenueAdDBAdapter.getInstance(context).getLatestAd(popupType);
				// No cached entry for this popupType: ask the server and let its answer drive the
				// dialog.
				if(latestAd == null){
					requestAd_Apps(popupType,eventType);
				}else{
					// Cached entry: decode it with this manager as callback so it is shown now,
					// then request again with no callback so the server answer does not open a
					// second dialog.
					GetCloudAdUtil getCloudAdUtil = new GetCloudAdUtil(context);
					getCloudAdUtil.setCloudAdCallback(PushAdManager.this);
					getCloudAdUtil. decodeAd_Apps(latestAd); 
					requestAd_Apps_without_Callback(popupType, eventType);

				}
			}
		}.start();
	}
	
	final void requestAd_Apps(int popupType,String eventType) {
		// A null eventType is only logged and no request is sent.
		if(eventType ==null){
			Logger.getLogger().e("this eventType can't for empty");
		}else{
			// An unknown event name is logged but still sent.
			if(!eventType.equals(PUSH_TYPE_START) && !eventType.equals(PUSH_TYPE_LOADING) && !eventType.equals(PUSH_TYPE_PAUSE) && !eventType.equals(PUSH_TYPE_QUIT)){
				Logger.getLogger().e("this eventType is error");
			}
			JSONObject json = new JSONObject();
			try {
				json.put("sessionId", AdManager.getSessionId());
				// popupType is sent only in 1..3; for example 0 or 4 leaves the field out, so the
				// server gets just sessionId and eventName.
				if(popupType>0 && popupType<4){
					json.put("popupType", popupType);
				}
				json.put("eventName", eventType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			GetCloudAdUtil getCloudAdUtil = new GetCloudAdUtil(context);
			getCloudAdUtil.setInterfaceType(GetCloudAdUtil.PUSH_AD_APPLIST_INTERFACE_TYPE);
			getCloudAdUtil.getAdLayoutCloudAd(this, "http://ads.example/bbmf_boss/ad_geAdOrRecommendAppsForPush.action", json.toString());
		}
	}
	
	//本地已有数据时使用，请求结果不回调
	final void requestAd_Apps_without_Callback(int popupType,String eventType) {
		if(eventType ==null){
			Logger.getLogger().e("this eventType can't for empty");
		}else{
			if(!eventType.equals(PUSH_TYPE_START) && !eventType.equals(PUSH_TYPE_LOADING) && !eventType.equals(PUSH_TYPE_PAUSE) && !eventType.equals(PUSH_TYPE_QUIT)){
				Logger.getLogger().e("this eventType is error");
			}
			JSONObject json = new JSONObject();
			try {
				json.put("sessionId", AdManager.getSessionId());
				if(popupType>0 && popupType<4){
					json.put("popupType", popupType);
				}
				json.put("eventName", eventType);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			GetCloudAdUtil getCloudAdUtil = new GetCloudAdUtil(context);
			getCloudAdUtil.setInterfaceType(GetCloudAdUtil.PUSH_AD_APPLIST_INTERFACE_TYPE);
			// The only difference from requestAd_Apps is that null is passed instead of this
			// manager as the callback.
			getCloudAdUtil.getAdLayoutCloudAd(null, "http://ads.example/bbmf_boss/ad_geAdOrRecommendAppsForPush.action", json.toString());
		}
	}
}
