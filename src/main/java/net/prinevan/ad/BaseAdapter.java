/*
 * Base for ad adapters. createAdAdapter maps an SDKBean's sdk code to an adapter, building most of
 * them by class name through reflection. Code 1, unknown codes, a VerifyError and any failure to
 * load or construct the named class all yield AdLayoutAdapter. getAdView starts a one-shot
 * 5-second timer whose expiry calls timeOut on the timer's own thread. stop and destroy set the
 * isTimeOut and isDied flags, and destroy also drops the listener set through
 * setBaseAdapterListener.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

import net.prinevan.ad.bean.SDKBean;

abstract class BaseAdapter {
	SDKBean sdkBean;
	SDKBeanAdListener adListener;
	Timer timer;
	boolean isTimeOut;
	boolean isDied;

	BaseAdapter(SDKBean sdkBean) {
		this.isTimeOut = false;
		this.isDied = false;
		this.sdkBean = sdkBean;
	}

	public SDKBean getSdkBean() {
		return sdkBean;
	}

	// 获取对应的广告
	static BaseAdapter createAdAdapter(SDKBean sdkBean) {

		BaseAdapter adAdapter = null;
		// Codes 2-15 and 1001-1007 each map to a named adapter class; 1 and any other code build
		// AdLayoutAdapter directly.
		int sdkCode = sdkBean.getSdkCode();
		try {
			switch (sdkCode) {
			case 1:
				adAdapter = new AdLayoutAdapter(sdkBean);
				break;
			case 2:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.AdmobAdapter", sdkBean);
				break;
			case 3:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.YoumiAdapter", sdkBean);
				break;
			case 4:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.WooBooAdapter", sdkBean);
				break;
			case 5:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.AdwoAdapter", sdkBean);
				break;
			case 6:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.DomobAdapter", sdkBean);
				break;
			case 7:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.WiyunAdapter", sdkBean);
				break;
			case 8:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.WapsAdapter", sdkBean);
				break;
			case 9:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.SmartmadAdapter", sdkBean);
				break;
			case 10:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.MillennialAdapter", sdkBean);
				break;
			case 11:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.MobclixAdapter", sdkBean);
				break;
			case 12:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.MadvertiseAdapter", sdkBean);
				break;
			case 13:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.InmobiAdapter", sdkBean);
				break;
			case 14:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.NexageAdapter", sdkBean);
				break;
			case 15:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.AppFloodAdapter", sdkBean);
				break;
			case 1002:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.AdmarvelAdapter", sdkBean);
				break;
			case 1001:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.MoPubAdapter", sdkBean);
				break;
			case 1003:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.JaAmoadAdapter", sdkBean);
				break;
			case 1005:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.JaIMobileAdapter", sdkBean);
				break;
			case 1007:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.JaAdStirAdapter", sdkBean);
				break;
			case 1004:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.JaAdlantisAdapter", sdkBean);
				break;
			case 1006:
				adAdapter = initMenueAdBridge(
						"net.prinevan.ad.JaSmarTapAdapter", sdkBean);
				break;
			default:
				adAdapter = new AdLayoutAdapter(sdkBean);
			}
		} catch (VerifyError e) {
			e.printStackTrace();
			adAdapter = new AdLayoutAdapter(sdkBean);
		}
		return adAdapter;
	}

	/**
	 * Loads the class reflectively and calls its (SDKBean) constructor. Any exception gives the
	 * house-ad adapter instead, as an unknown code or a VerifyError does in createAdAdapter.
	 */
	private static BaseAdapter initMenueAdBridge(String className,
			SDKBean sdkBean) {
		Class<?> adapterClass;
		BaseAdapter menuAdAdapter = null;
		try {
			adapterClass = Class.forName(className);
			// The named class must declare a constructor that takes exactly one SDKBean and must
			// be a BaseAdapter, or the fallback is used.
			Constructor<?> constructor = adapterClass
					.getDeclaredConstructor(new Class[] { SDKBean.class });
			menuAdAdapter = (BaseAdapter) constructor
					.newInstance(new Object[] { sdkBean });
		} catch (Exception e) {
			menuAdAdapter = new AdLayoutAdapter(sdkBean);
		}
		return menuAdAdapter;
	}

	protected void createTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timeOut();
			}
		};
		// Fires once, 5000 ms after this call, on the Timer's background thread rather than the UI
		// thread.
		timer.schedule(task, 5000);
	}

	/**
	 * The base version only starts the countdown and returns null.
	 */
	View getAdView(Context context) {
		createTimer();
		return null;
	}

	abstract void timeOut();

	abstract View getCurrentView();

	/**
	 * Marks the adapter as both timed out and dead and drops the listener, so later callbacks have
	 * no one to notify.
	 */
	void destroy() {
		isTimeOut = true;
		isDied = true;
		if (adListener != null) {
			adListener = null;
		}
	}

	void setBaseAdapterListener(SDKBeanAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Only sets the timeout flag; isDied and the listener are left as they are.
	 */
	void stop() {
		isTimeOut = true;
	}
}
