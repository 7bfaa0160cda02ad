package net.prinevan.ad;

/**
 * 接口生命周期回调，用于对应用程序的广告状态进行监听管理
 */
public interface BannerListener {



	/**
	 * 用户点击后调用此方法
	 */
	void onClickBanner();


	/**
	 * 成功收到广告调用此方法
	 * */
	void onReceiveBanner();

	/**
	 * 没有收到广告时调用此方法
	 * */
	void onFailedToReceiveBanner(Exception e);

	/**
	 * 弹出回调，弹出时调用此方法
	 */
	void showPop();

	/**
	 * 关闭回调，弹出关闭时调用此方法
	 */
	void dismissPop();

}
