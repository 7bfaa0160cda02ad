package net.prinevan.ad;

import net.prinevan.ad.bean.SDKBean;

/**
 * 接口生命周期回调，用于对应用程序的广告状态进行监听管理
 */
interface SDKBeanAdListener {

	/**
	 * 用户点击后调用此方法
	 */
	 void onClickAd(SDKBean sdkBean);

	/**
	 * 成功收到广告调用此方法
	 * */
	 void onReceiveAd(SDKBean sdkBean);

	/**
	 * 没有收到广告时调用此方法
	 * */
	 void onFailedToReceiveAd(SDKBean sdkBean);

}
