/*
 * Ad status callbacks for receipt, failure and click, each keyed by sdkCode.
 */
package net.prinevan.ad;

/**
 * 监听器
 */
public interface StatusListener {
	void onReceiveAd(int sdkCode);

	void onFailedToReceiveAd(int sdkCode);

	void onClickAd(int sdkCode);
}
