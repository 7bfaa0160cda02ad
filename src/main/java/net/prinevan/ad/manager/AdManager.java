/*
 * Keeps a single ad-mediation manager that works out which ad-network SDK classes and meta-data
 * keys the host app has, asks a server for a session and a weighted list of SDKs, and then picks
 * one SDK at random by weight. The flow runs getAdManager, then the constructor checks, then
 * getHeadFile and initSDKData; startHttpConnection runs an HttpHandler on a new thread, whose
 * callback feeds decodeSDKBeans, which tells the listener initFinish or initFailed. The session
 * id, conversion-action map, image cache and device info are static and shared by all instances.
 * Each listener is told at most one outcome and then dropped.
 */
package net.prinevan.ad.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.DeviceInfoBean;
import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.constant.SDKList;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.http.HttpResultListener;
import net.prinevan.ad.util.AdLayoutLog;
import net.prinevan.ad.util.DeviceInfoCollector;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.Controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
	public static final String TAG = "AdLayout";
	public static final String VERSION = "9";
	public static final String HOST_URL = "10.0.0.172";
	public static boolean NEED_HOST = false;
	/**
	 * Maps package name to CVRActionBean; addCVR keeps the first bean for a package until
	 * destoryCVR removes it.
	 */
	private static HashMap CVR_ACTION_SET = new HashMap();
	/**
	 * Holds "-1", the same value as FAILED_SESSION_ID, until a decoded response supplies a
	 * sessionId.
	 */
	private static String sessionId = "-1";
	public static final String FAILED_SESSION_ID = "-1";
	private static HashMap IMAGE_CACHE = new HashMap();

	/**
	 * Set when the AD_LAYOUT_SDK_KEY meta-data is missing; getHeadFile then does nothing.
	 */
	private boolean abandon = false;
	/**
	 * True only after a response with resultCode "0" is decoded; getAdManager builds a new
	 * instance while this is false.
	 */
	private boolean valid = false;

	private boolean haveSimultaneousList = false;

	private AdManagerListener adManagerListener;
	/**
	 * Sum of the rates of the accepted beans; randomSDK draws in the range from 0 up to but not
	 * including this value.
	 */
	private int rateAll = 100;
	/**
	 * Default 20, replaced by the server's flushTime and set to 0 by initFailed.
	 */
	private int flushTime = 20;
	private ArrayList sdkList = new ArrayList();
	private static DeviceInfoBean deviceInfo;

	private Random random = new Random();

	/**
	 * Codes of networks whose class could not load or whose meta-data was incomplete; server
	 * entries with these codes are dropped.
	 */
	private ArrayList invalidSDKList = new ArrayList();
	private String language;
	/**
	 * decodeSDKBeans runs on the HTTP thread, so it and randomSDK lock on this object to avoid
	 * reading the list mid-rebuild.
	 */
	private Object sdkListLock = new Object();

	private Context context;
	/**
	 * Each callback runs on the thread started in startHttpConnection, so decodeSDKBeans and
	 * initFailed run off the caller's thread.
	 */
	private HttpResultListener httpListener = new HttpResultListener() {

		@Override
		public void finishHttpConnection(byte[] buffer) {
			try {
				decodeSDKBeans(buffer);
			} catch (Exception e) {
				initFailed();
			}
		}

		@Override
		public void startHttpConnection(String url, String sendBodyData) {
			HttpHandler handler = new HttpHandler(url, sendBodyData, this);
			new Thread(handler).start();
		}

		@Override
		public void errorHttpConnection(Exception e) {
			Log.e(TAG, e.toString());
			initFailed();
		}

	};
	private ArrayList simultaneousList = new ArrayList();
	private static AdManager INSTANCE;

	private AdManager(Context context, AdManagerListener adManagerListener) {
		super();
		this.adManagerListener = adManagerListener;
		this.context = context;
		Controller.getInstance();
		// Debug logging is switched on only when the host package name starts with
		// net.prinevan.ad.
		if (context.getPackageName().startsWith("net.prinevan.ad")) {
			AdLayoutLog.setDebug(true);
		}

		deviceInfo = DeviceInfoCollector.getDeviceInfo(context, VERSION);
		language = deviceInfo.getLanguage();
		String sdkKey = getpublisherId("AD_LAYOUT_SDK_KEY", context);
		// With no key, the constructor returns before any SDK check, so invalidSDKList stays empty
		// and the instance is abandoned.
		if (sdkKey == null || sdkKey.equals("")) {
			Log.e(TAG, "Error! Can't found AD_LAYOUT_SDK_KEY meta.");
			abandon = true;
			return;
		}
		deviceInfo.setSdkKey(sdkKey);
		// check sdk class and publisher id

		checkAdNetworkSDK(2,
				"com.google.ads.AdView",
				new String[] { getpublisherId("ADMOB_PUBLISHER_ID", context) });
		checkAdNetworkSDK(3,
				"net.youmi.android.AdView",
				new String[] { getpublisherId("YOUMI_APP_ID", context),
						getpublisherId("YOUMI_APP_SEC", context) });
		checkAdNetworkSDK(4,
				"com.wooboo.adlib_android.WoobooAdView",
				new String[] { getpublisherId("Wooboo_PID", context) });
		checkAdNetworkSDK(5,
				"com.adwo.adsdk.AdwoAdView",
				new String[] { getpublisherId("Adwo_PID", context) });
		checkAdNetworkSDK(6,
				"cn.domob.android.ads.DomobAdView",
				new String[] { getpublisherId("DOMOB_PID", context) });
		checkAdNetworkSDK(7,
				"com.wiyun.ad.AdView",
				new String[] { getpublisherId("WIYUN_AD_ID", context) });
		checkAdNetworkSDK(8,
				"com.waps.AdView",
				new String[] { getpublisherId("WAPS_ID", context) });
		checkAdNetworkSDK(10,
				"com.millennialmedia.android.MMAdView",
				new String[] { getpublisherId("MILLENNIAL_APP_ID", context) });
		checkAdNetworkSDK(
				11,
				"com.mobclix.android.sdk.MobclixAdView",
				new String[] { getpublisherId("com.mobclix.APPLICATION_ID",
						context) });
		checkAdNetworkSDK(1001,
				"com.mopub.mobileads.MoPubView",
				new String[] { getpublisherId("MOPUB_UNIT_ID", context) });
		checkAdNetworkSDK(
				1002,
				"com.admarvel.android.ads.AdMarvelView",
				new String[] { getpublisherId("ADMARVEL_PARTNER_ID", context),
						getpublisherId("ADMARVEL_BANNER_SITE_ID", context) });
		checkAdNetworkSDK(1003,
				"jp.co.cyberagent.AMoAdView",
				new String[] { getpublisherId("amoad_ID", context) });
		checkAdNetworkSDK(1004,
				"jp.Adlantis.Android.AdlantisView",
				new String[] { getpublisherId("Adlantis_Publisher_ID", context) });
		checkAdNetworkSDK(1005,
				"jp.co.imobile.android.AdView",
				new String[] {
						getpublisherId("i-mobile_Publisher_ID", context),
						getpublisherId("i-mobile_mid", context),
						getpublisherId("i-mobile_asid", context) });
		// This network is checked only on API level 7 or higher; on older devices its code 12 is
		// marked invalid without loading the class.
		if (Build.VERSION.SDK_INT >= 7) {
			checkAdNetworkSDK(12,
					"de.madvertise.android.sdk.MadvertiseView",
					new String[] { getpublisherId("madvertise_site_token",
							context) });
		} else {
			invalidSDKList.add(Integer.valueOf(12));
		}
		checkAdNetworkSDK(13,
				"com.inmobi.androidsdk.IMAdView",
				new String[] { getpublisherId("Inmobi_App_ID", context) });

		checkAdNetworkSDK(
				14,
				"com.nexage.android.NexageAdView",
				new String[] { getpublisherId("NEXAGE_DCN", context),
						getpublisherId("NEXAGE_MEDIATION_URL", context) });
		checkAdNetworkSDK(1006,
				"com.jumptap.adtag.JtAdView",
				new String[] { getpublisherId("SmarTap_HostURL", context),
						getpublisherId("SmarTap_PublisherId", context),
						getpublisherId("SmarTap_SpotId", context),
						getpublisherId("SmarTap_SiteId", context) });
		checkAdNetworkSDK(1007,
				"com.ngigroup.adstir.AdstirView",
				new String[] { getpublisherId("ADSTIR_APP_ID", context) });
		checkAdNetworkSDK(
				15,
				"com.papaya.cross.promotion.BannerAdView",
				new String[] { getpublisherId("AppFloodAppKey", context),
						getpublisherId("AppFloodSecretKey", context) });

	}

	public static void addCVR(CVRActionBean cvrActionBean) {
		if (CVR_ACTION_SET != null) {
			if (!CVR_ACTION_SET.containsKey(cvrActionBean.getPackageName())) {
				CVR_ACTION_SET.put(cvrActionBean.getPackageName(),
						cvrActionBean);
			}
		}
	}

	/**
	 * The cache is cleared wholesale once it holds more than 10 entries, before the new one is
	 * put. For example, with 11 entries, adding a 12th leaves just 1.
	 */
	public static void addImageCache(String key, byte[] data) {
		if (IMAGE_CACHE == null) {
			IMAGE_CACHE = new HashMap();
		}
		if (IMAGE_CACHE.size() > 10) {
			IMAGE_CACHE.clear();
		}
		IMAGE_CACHE.put(key, data);
	}

	/**
	 * Marks a code invalid if its class can't be loaded (any Throwable is caught, including
	 * linkage errors) or any publisher value is null or empty. A null or empty array also counts
	 * as invalid, because invalid starts true.
	 */
	private void checkAdNetworkSDK(int adCode, String sdkClassPath,
			String[] publisherInfos) {
		Class c = null;
		boolean invalid = true;
		try {
			c = Class.forName(sdkClassPath);
		} catch (Throwable e) {
		}
		if (c == null) {
			invalidSDKList.add(Integer.valueOf(adCode));
		} else {
			if (publisherInfos != null && publisherInfos.length > 0) {
				invalid = false;
				for (String s : publisherInfos) {
					if (s == null || s.equals("")) {
						invalid = true;
						break;
					}
				}
			}
			if (invalid) {
				invalidSDKList.add(Integer.valueOf(adCode));
			}
		}
	}

	final void decodeSDKBeans(byte[] decodeData) {
		String head = null;
		if (decodeData != null) {
			synchronized (sdkListLock) {
				try {
					head = new String(decodeData, "UTF-8");
					Logger.getLogger().d("Decode head JSON...");
					Logger.getLogger().d(head);
					JSONObject resultData = new JSONObject(head);
					// The value is unused, but a missing version key throws JSONException, which
					// ends in initFailed.
					resultData.getString("version");
					String resultCode = resultData.getString("resultCode");
					if (resultCode.equals("0")) {
						if (resultData.has("sessionId")) {
							sessionId = resultData.getString("sessionId");
						} else {
							Log.e(TAG, "Get SDKBeans Data is failed");
							// Returning here still leaves the synchronized block; initFailed has
							// already nulled the listener, so no initFinish follows.
							initFailed();
							return;
						}
						if (resultData.has("flushTime")) {
							String flushTimeStr = resultData.getString("flushTime");
							try {
								flushTime = Integer.parseInt(flushTimeStr);
							} catch (NumberFormatException e) {
								flushTime = 20;
							}
						}
						// rateAll restarts at 0 and then grows by the rate of each accepted bean.
						rateAll = 0;
						simultaneousList.clear();
						JSONArray sdkArray = resultData.getJSONArray("sdks");
						if (sdkArray != null && sdkArray.length() > 0) {
							for (int i = 0; i < sdkArray.length(); i++) {
								JSONObject sdkItem = sdkArray.getJSONObject(i);
								SDKBean sdkBean = transformSDKBean(sdkItem);
								if (sdkBean != null) {
									int sdkCode = sdkBean.getSdkCode();
									if (SDKBean.isSdkCode(sdkCode)) {
										// The int code is autoboxed to Integer, so it matches the
										// Integer values stored by checkAdNetworkSDK.
										if (!invalidSDKList.contains(sdkCode)) {
											sdkList.add(sdkBean);
											rateAll += sdkBean.getSdkRate();
											if (sdkBean.isSimultaneous()) {
												simultaneousList.add(sdkBean);
												haveSimultaneousList = true;
											}
										}
									}
								}
							}
							// If the server sent SDKs but none were accepted, a CLOUD_AD bean with
							// rate 100 is used. An empty sdks array gets no fallback, leaving
							// rateAll at 0 so randomSDK returns null.
							if (sdkList.size() == 0) {
								SDKBean sdkBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
								sdkList.add(sdkBean);
								rateAll += sdkBean.getSdkRate();
							}
						}
						valid = true;
					} else {
						// A result code other than "0" marks the manager invalid and reports
						// failure to the listener.
						SDKBean sdkBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
						sdkList.clear();
						sdkList.add(sdkBean);
						valid = false;
						initFailed();
					}
				} catch (Exception e) {
					Log.e(TAG, "Get SDKBeans Data is failed" + e.toString());
					initFailed();
				}

				// initFailed nulls the listener first, so initFinish fires only when no failure
				// was reported; nulling it here means a listener hears one outcome.
				if (adManagerListener != null) {
					adManagerListener.initFinish();
					adManagerListener = null;
				}
			}
		} else {
			Log.e(TAG, "Get SDKBeans Data is failed");
			initFailed();
		}
	}

	public static void destoryCVR(String packageName) {
		if (CVR_ACTION_SET != null) {
			if (CVR_ACTION_SET.containsKey(packageName)) {
				CVR_ACTION_SET.remove(packageName);
			}
		}
	}

	/**
	 * A valid instance is reused and only its listener is swapped; otherwise a new instance reruns
	 * every SDK check.
	 */
	public static AdManager getAdManager(Context context,
			AdManagerListener adManagerListener) {
		if (INSTANCE == null || !INSTANCE.valid) {
			INSTANCE = new AdManager(context, adManagerListener);
		} else {
			INSTANCE.adManagerListener = adManagerListener;
		}
		return INSTANCE;
	}

	public static CVRActionBean getCVRAction(String packageName) {
		CVRActionBean result = null;
		if (CVR_ACTION_SET != null) {
			result = (CVRActionBean) CVR_ACTION_SET.get(packageName);
		}
		return result;
	}

	public static DeviceInfoBean getDeviceInfo() {
		return deviceInfo;
	}

	public static byte[] getImageCache(String key) {
		byte[] result = null;
		if (IMAGE_CACHE != null) {
			result = (byte[]) IMAGE_CACHE.get(key);
		}
		return result;
	}

	public static String getSessionId() {
		return sessionId;
	}

	/**
	 * Reads the app's manifest meta-data and turns any value into a String with toString, so
	 * integer meta-data 12345 becomes "12345". Returns null when the key is absent or the package
	 * lookup fails.
	 */
	public static String getpublisherId(String publisherIdName, Context context) {
		String result = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.containsKey(publisherIdName)) {
				result = ai.metaData.get(publisherIdName).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Acts only while a listener is set, so repeated failures after the first do nothing.
	 */
	final void initFailed() {
		if (adManagerListener != null) {
			sdkList.clear();
			flushTime = 0;
			adManagerListener.initFailed();
			valid = false;
			adManagerListener = null;
		}
	}

	/**
	 * Builds the session request from the static device info and starts it. If a put throws, the
	 * fields added so far are still sent.
	 */
	private void initSDKData() {
		JSONObject httpSendBean = new JSONObject();
		try {
			httpSendBean.put("responseType", "json");
			httpSendBean.put("sdkKey", deviceInfo.getSdkKey());
			httpSendBean.put("packageName", deviceInfo.getPackageName());
			httpSendBean.put("osType", deviceInfo.getSdkType());
			httpSendBean.put("language", deviceInfo.getLanguage());
			httpSendBean.put("version", deviceInfo.getVersion());
			httpSendBean.put("appVersion", deviceInfo.getAppVersion());
			httpSendBean.put("osVersion", deviceInfo.getOsVersion());
			httpSendBean.put("deviceModel", deviceInfo.getDeviceModel());
			httpSendBean.put("timezone", deviceInfo.getTimezone());
			httpSendBean.put("carrier", deviceInfo.getCarrier());
			httpSendBean.put("screenSize", deviceInfo.getResolution());
			httpSendBean.put("deviceId", deviceInfo.getDeviceId());
			httpSendBean.put("lat", deviceInfo.getLat());
			httpSendBean.put("lng", deviceInfo.getLng());
			httpSendBean.put("existMarket", deviceInfo.getExistMarket());
			Logger.getLogger().d(httpSendBean.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://ads.mediation.example/bbmf_boss/application_createSession.action";
		httpListener.startHttpConnection(url, httpSendBean.toString());
	}

	/**
	 * Clears the static image cache, then calls finalizeWaps through reflection when WapsUtil
	 * exists; any failure there is ignored. It also drops the singleton so the next getAdManager
	 * starts again, and flushes the Controller image cache.
	 */
	public static void onDestroy() {
		if (IMAGE_CACHE != null) {
			IMAGE_CACHE.clear();
		}
		if (INSTANCE != null) {
			try {
				Class[] parameterTypes = { Context.class };
				Class c = Class.forName("net.prinevan.ad.util.WapsUtil");
				Method m = c.getMethod("finalizeWaps", parameterTypes);
				m.invoke(c, INSTANCE.context);
			} catch (Exception e) {
			}
			INSTANCE.valid = false;
			INSTANCE.invalidSDKList.clear();
			INSTANCE = null;
		}
		Controller.getInstance().getImageCache().flush();
	}

	/**
	 * sdkSyn, failJump and sdkWeight default to "0", and sdkSyn "1" means simultaneous. For
	 * example, {"sdkType":"3","sdkWeight":"40","sdkSyn":"1"} gives SDKBean(3, 40, true, 0). A
	 * non-numeric field is caught and gives null, so the entry is skipped.
	 */
	private SDKBean transformSDKBean(JSONObject jsonObject) {
		SDKBean result = null;
		if (jsonObject != null) {
			try {
				if (jsonObject.has("sdkType")) {
					String sdkType = jsonObject.getString("sdkType");
					String sdkSyn = "0";
					if (jsonObject.has("sdkSyn")) {
						sdkSyn = jsonObject.getString("sdkSyn");
					}
					String failJump = "0";
					if (jsonObject.has("failJump")) {
						failJump = jsonObject.getString("failJump");
					}
					boolean isSimul = false;
					if (sdkSyn.equals("1")) {
						isSimul = true;
					}
					String sdkWeight = "0";
					if (jsonObject.has("sdkWeight")) {
						sdkWeight = jsonObject.getString("sdkWeight");
					}
					result = new SDKBean(Integer.parseInt(sdkType),
							Integer.parseInt(sdkWeight), isSimul,
							Integer.parseInt(failJump));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public int getFlushTime() {
		return flushTime;
	}

	/**
	 * Called after getAdManager. If already valid it reports initFinish at once; otherwise it
	 * starts the session request.
	 */
	public void getHeadFile() {
		if (!abandon) {
			if (valid) {
				if (adManagerListener != null) {
					adManagerListener.initFinish();
				}
			} else {
				initSDKData();
			}
		}
	}

	public ArrayList getSdkList() {
		return sdkList;
	}

	public ArrayList getSimultaneousList() {
		return simultaneousList;
	}

	public boolean isHaveSimultaneousList() {
		return haveSimultaneousList;
	}

	/**
	 * Returns null when rateAll is 0 or on any exception.
	 */
	public SDKBean randomSDK() {
		SDKBean result = null;
		synchronized (sdkListLock) {
			try {
				if (sdkList != null && rateAll > 0) {
					// weighted pick: each sdk owns a range sized by its rate
					int random = this.random.nextInt(rateAll);
					AdLayoutLog.i(rateAll + " random" + random);
					int startNum = 0;
					int endNum = 0;
					int size = sdkList.size();
					for (int index = 0; index < size; index++) {
						SDKBean sdkBean = (SDKBean) sdkList.get(index);
						endNum += sdkBean.getSdkRate();
						// With rates 30 and 70 and a draw of 45, the first range [0,30) misses and
						// the second [30,100) hits.
						if (random >= startNum && random < endNum) {
							AdLayoutLog.i("Sdk Code : "
									+ sdkBean.getSdkCode());
							result = sdkBean;
							break;
						}
						startNum = endNum;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				result = null;
			}
		}
		return result;
	}
}
