/*
 * Reports an app install to the ad server when the installed package matches a stored ad click.
 * onReceive removes the "package:" prefix from the intent data and looks up the click record
 * through AdManager. Records older than a day are deleted without a report. For a newer record it
 * gathers device info, overwrites the sdkKey with the click's key, builds a JSON body and posts it
 * on a new thread through HttpHandler. The record is deleted in both cases, so a later install of
 * the same package finds nothing to report.
 */
package net.prinevan.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.DeviceInfoBean;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.DeviceInfoCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class CVRReceiver extends BroadcastReceiver {

    /**
     * A click stays reportable for 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long FAILED_CLICK_TIME = 24 * 60 * 60 * 1000;//保留一天的点击记录

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收广播
        String intentAction = intent.getAction();
        // Only package installs are handled and every other action is ignored; the intent must
        // carry an action, because equals is called on it.
        if (intentAction.equals(Intent.ACTION_PACKAGE_ADDED)) {//应用安装
            String dataString = intent.getDataString();
            // The data arrives as a URI like "package:com.example.app", and stripping the scheme
            // leaves the bare package name that keys the click record. A string without the prefix
            // passes through unchanged.
            dataString = dataString.startsWith("package:") ? dataString.substring(
                    "package:".length(), dataString.length()) : dataString;
            //查询该安装包之前是否有点击
            CVRActionBean cvrAction = AdManager.getCVRAction(dataString);
            if (cvrAction != null) {//如果之前有记录
                long clickTime = cvrAction.getClickTime();//获取该点击的时间
                // Example: a click made 25 hours ago gives 90,000,000 >= 86,400,000, so the record
                // is dropped with no request. A gap of exactly one day also counts as expired.
                if (System.currentTimeMillis() - clickTime >= FAILED_CLICK_TIME) {//如果时间超过一天
                    AdManager.destoryCVR(dataString);//删除记录
                } else {//如果时间少于一天，则发送server请求，推送安装时间
                    String language = context.getResources().getConfiguration().locale.getLanguage();
                    if (language != null && language.length() == 0) {
                    }
                    DeviceInfoBean deviceInfo = DeviceInfoCollector.getDeviceInfo(context, AdManager.VERSION);
                    //sdkKey应该与之前一致
                    deviceInfo.setSdkKey(cvrAction.getSdkKey());
                    //拼装安装包信息
                    JSONObject json = new JSONObject();
                    // A JSONException only stops the filling; keys put before it are still sent in
                    // the body.
                    try {
                        json.put("responseType", "json");
                        json.put("sdkKey", deviceInfo.getSdkKey());
                        json.put("packageName", deviceInfo.getPackageName());
                        json.put("osType", deviceInfo.getSdkType());
                        json.put("language", deviceInfo.getLanguage());
                        json.put("version", deviceInfo.getVersion());
                        json.put("appVersion", deviceInfo.getAppVersion());
                        json.put("osVersion", deviceInfo.getOsVersion());
                        json.put("deviceModel", deviceInfo.getDeviceModel());
                        json.put("timezone", deviceInfo.getTimezone());
                        json.put("carrier", deviceInfo.getCarrier());
                        json.put("screenSize", deviceInfo.getResolution());
                        json.put("deviceId", deviceInfo.getDeviceId());
                        json.put("lat", deviceInfo.getLat());
                        json.put("lng", deviceInfo.getLng());
                        json.put("adId", cvrAction.getAdId());
                        json.put("planId", cvrAction.getPlanId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //开启安装请求线程
                    HttpHandler httpHandler = new HttpHandler("http://ads.example/bbmf_boss/application_installApp.action",
                            json.toString(), null);
                    // The request runs on its own thread because onReceive runs on the main
                    // thread. The record is deleted right after start() without waiting for the
                    // response, so a failed request is not retried.
                    Thread httpThread = new Thread(httpHandler);
                    httpThread.start();

                    //删除点击记录
                    AdManager.destoryCVR(dataString);
                }
            }
        }
    }
}
