/*
 * Reports ad events in two ways. Load and click events go to an optional BI analytics class, which
 * is probed by reflection on every call and skipped when absent. Show and click records are packed
 * into JSON with the current session id and handed to an HttpHandler on a new thread. getAdType
 * turns a show type and a popup type, taken from the constants here, into the short code passed as
 * ADtype to those events. Failures are logged or printed and never thrown to the caller.
 */
package net.prinevan.ad.util;

import android.content.Context;
import android.util.Log;

import com.menue.sh.adlayoutbi.analytics.AdLayoutBiEvent;

import java.util.Date;

import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BIInterface {
	//广告显示类型常量，用于BI广告点击事件，BI广告展示事件
	public static final int SHOWTYPE_BANNER = 0;
	public static final int SHOWTYPE_ICON = 1;
	public static final int SHOWTYPE_PUSH = 2;
	
	//广告载入类型常量，用于BI广告载入事件
	public static final int POPUPTYPE_JUMP = 0;
	public static final int POPUPTYPE_POPUP_AD1 = 1;
	public static final int POPUPTYPE_POPUP_AD2 = 2;
	public static final int POPUPTYPE_POPUP_APP_LIST = 3;
	
	/**
	 * BI广告载入事件（仅在BI统计类存在时上报）
	 */
	public static void adLunche(Context context, Date leaveTime, int type, String ADid, String ADtype, int Ptype, String StartPointActivityName) {
		// The probe runs before each event, so an analytics class that cannot be loaded at run
		// time only skips the event; any exception the event call raises is logged, not rethrown.
		if (existClassName()) {
			Logger.getLogger().d("----------adLaunch---------------");
			Logger.getLogger().d("launchResult: " + type);
			Logger.getLogger().d("adId: " + ADid);
			Logger.getLogger().d("adType: " + ADtype);
			Logger.getLogger().d("step: " + Ptype);
			Logger.getLogger().d("activityName: " + StartPointActivityName);
			try {
				AdLayoutBiEvent.adLaunch(context, leaveTime, type, ADid, ADtype, Ptype, StartPointActivityName);
			} catch (Exception e) {
				Logger.getLogger().e(e);
			}
		}
	}
	
	/**
	 * Class.forName throws ClassNotFoundException when the class cannot be loaded; it is caught
	 * here and its stack trace is printed on every such check.
	 */
	private static boolean existClassName(){
		try {
            Class.forName("com.menue.sh.adlayoutbi.analytics.AdLayoutBiEvent");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
		
	}
	
	/**
	 * Returns 0 for any text Integer.parseInt rejects, such as null or "12a", so a bad id is sent
	 * as 0 instead of raising an exception.
	 */
	public static int stringToInt(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			Logger.getLogger().d("NumberFormatException");
		}
		return i;
	}
	
	/**
	 * 取得广告类型用以统计分析广告的票房
	 * @param ShowType
	 * @param PopupType
	 * @return
	 */
	public static String getAdType(int ShowType, int PopupType){
		// Combinations not matched below return null, for example banner with app list (0, 3) or
		// push with jump (2, 0); a matched pair such as icon with popup 1 (1, 1) gives IP1G.
		String ret = null;
		//banner
		if((ShowType == BIInterface.SHOWTYPE_BANNER) && (PopupType == BIInterface.POPUPTYPE_JUMP)){//banner 跳转
			ret = "BG";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_BANNER) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD1)){//banner 弹窗1
			ret = "BP1G";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_BANNER) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD2)){//banner 弹窗2
			ret = "BP2G";
			return ret;
		}
		//icon
		if((ShowType == BIInterface.SHOWTYPE_ICON) && (PopupType == BIInterface.POPUPTYPE_JUMP)){//icon 跳转
			ret = "IG";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_ICON) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD1)){//icon 弹窗1
			ret = "IP1G";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_ICON) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD2)){//icon 弹窗2
			ret = "IP2G";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_ICON) && (PopupType == BIInterface.POPUPTYPE_POPUP_APP_LIST)){//icon 应用弹窗
			ret = "IPLG";
			return ret;
		}
		//push
		if((ShowType == BIInterface.SHOWTYPE_PUSH) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD1)){//push 弹窗1
			ret = "PP1G";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_PUSH) && (PopupType == BIInterface.POPUPTYPE_POPUP_AD2)){//push 弹窗2
			ret = "PP2G";
			return ret;
		}
		if((ShowType == BIInterface.SHOWTYPE_PUSH) && (PopupType == BIInterface.POPUPTYPE_POPUP_APP_LIST)){//push 应用弹窗
			ret = "PPLG";
			return ret;
		}
		return ret;
	}
	
	public static void adClick(Context context, Date leaveTime, String clickUrl, String ADid, String ADtype, int Ptype, String StartPointActivityName) {
		if (existClassName()) {
			Logger.getLogger().d("----------adClick---------------");
			Logger.getLogger().d("clickUrl: " + clickUrl);
			Logger.getLogger().d("adId: " + ADid);
			Logger.getLogger().d("adType: " + ADtype);
			Logger.getLogger().d("step: " + Ptype);
			Logger.getLogger().d("activityName: " + StartPointActivityName);

			try {
				AdLayoutBiEvent.adClick(context, leaveTime, clickUrl, ADid, ADtype, Ptype, StartPointActivityName);
			} catch (Exception e) {
				Logger.getLogger().e(e);
			}
		}
	}

	/**
	 * Builds one log record; isClick separates clicks from shows, and channel and clickUrl are set
	 * only for third-party clicks.
	 */
	private static void uploadAnalysisLog(String adId, String adGroupId, String target, boolean isClick, boolean isSuccess, String channel, String clickUrl) {
		JSONObject jData = new JSONObject();
		try {
			// A failed session id is only logged; the record is still sent with that id.
			if(AdManager.getSessionId().equals(AdManager.FAILED_SESSION_ID)){
				Log.e("sessionid", "sessionid: -1");
			}
			jData.put("sessionId", AdManager.getSessionId());
			// Ids are sent as numbers, and any id that cannot be parsed becomes 0 through
			// stringToInt.
			jData.put("adId", stringToInt(adId));
			jData.put("adGroupId", stringToInt(adGroupId));
			jData.put("target", target);
			jData.put("isClick", isClick);
			jData.put("isSuccess", isSuccess);
			// A null channel or click URL is sent as an empty string, so both keys are present in
			// every record.
			jData.put("channel", channel != null ? channel : "");
			jData.put("clickUrl", clickUrl != null ? clickUrl : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHandler h = new HttpHandler("http://ads.sample-host.example/bbmf_boss/ad_saveAdLog.action", jData.toString(), null);
		// Each call starts its own thread, so the caller returns at once and no order is kept
		// between uploads.
		new Thread(h).start();
	}
	
	/**
	 * 广告显示成功（网络请求响应）分析统计
	 * @param adId
	 * @param adGroupId
	 * @param target
	 * @param isSuccess
	 */
	public static void uploadAnalysisLogShow(String adId, String adGroupId, String target, boolean isSuccess) {
		// Show records always carry isClick false; isSuccess tells whether the network response
		// succeeded.
		uploadAnalysisLog(adId, adGroupId, target, false, isSuccess, null, null);
	}
	/**
	 * 广告点击成功分析统计
	 * @param adId
	 * @param adGroupId
	 * @param target
	 */
	public static void uploadAnalysisLogClick(String adId, String adGroupId, String target) {
		// Clicks on our own ads are recorded as successful, with no channel or click URL.
		uploadAnalysisLog(adId, adGroupId, target, true, true, null, null);
	}
	/**
	 * 第三方点击成功分析统计
	 * @param adId
	 * @param adGroupId
	 * @param target
	 * @param channel 第三方渠道名称
	 * @param clickUrl 第三方点击地址
	 */
	public static void uploadThreePartAnalysisLogClick(String adId, String adGroupId, String target, String channel, String clickUrl) {
		// Differs from uploadAnalysisLogClick only by filling in channel and clickUrl.
		uploadAnalysisLog(adId, adGroupId, target, true, true, channel, clickUrl);
	}
}
