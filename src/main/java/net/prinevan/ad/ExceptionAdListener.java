/*
 * Ad callbacks: click, successful receipt, and failure with its exception.
 */
package net.prinevan.ad;

interface ExceptionAdListener {

	/**
	 * 用户点击后调用此方法
	 */
	 void onClickAd();

	/**
	 * 成功收到广告调用此方法
	 * */
	 void onReceiveAd();

	/**
	 * 没有收到广告时调用此方法
	 * */
	 void onFailedToReceiveAd(Exception e);

}
