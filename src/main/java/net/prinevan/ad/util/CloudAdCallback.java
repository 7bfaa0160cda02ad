/*
 * Receives the outcome of a cloud ad request: a failure, a menu app list, a menu ad, or a push
 * ad-or-apps result.
 */
package net.prinevan.ad.util;

import java.util.ArrayList;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;

public interface CloudAdCallback {

	public void onFailedToReceiveAd(Exception e);
	
	public void onReceiveMenueApp(ArrayList apps);
	
	public void onReceiveMenueAd(AdLayoutBean menueAd);
	
	public void onReceivePushAdOrApp(AdOrAppsBean adOrAppsBean);

}
