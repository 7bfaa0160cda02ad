/*
 * Shows one banner ad inside this RelativeLayout. The first time the window becomes visible, it
 * asks GetCloudAdUtil for an ad, and the reply arrives through the CloudAdCallback methods.
 * setAdData then passes the bean to a Handler, which builds either an icon-and-text bar or an
 * image bar and swaps it in. A click on the bar opens the ad's link and reports the click three
 * ways: to BIInterface, to AdManager's CVR list when CVRReceiver is present, and to the server on
 * a new thread. mCurrentAd holds the ad last shown and is what onClick reports, and the optional
 * ExceptionAdListener hears of each received, failed or clicked ad.
 */
package net.prinevan.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.BannerAdBean;
import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.IconTextAdBean;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CloudAdCallback;
import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

class AdLayoutView extends RelativeLayout implements View.OnClickListener, CloudAdCallback {
	/**
	 * 缩放比例
	 */
	private float mScale = 1.0f;
	/**
	 * The what code of the message setAdData posts; handleMessage ignores every other code.
	 */
	private static final byte UPDATE_AD = 1;

	/**
	 * The ad last handed to handleMessage for display; onClick does nothing while it is null.
	 */
	AdLayoutBean mCurrentAd;
	/**
	 * Guards mAdapterListener between setAdListener and the success notifications in
	 * handleMessage.
	 */
	Object mAdapterListenerLock = new Object();
	ExceptionAdListener mAdapterListener;
	/**
	 * Becomes true only once an ad view has been displayed; until then, every change to VISIBLE
	 * starts a new request.
	 */
	boolean mInitAd = false;

	private String mLanguage, mSdkKey;

	AdLayoutView(Context context) {
		super(context);
		initView();
	}

	AdLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 创建图片广告
	 * 
	 * @param bean
	 *            BannerAdBean型数据
	 */
	final View createBannerAd(BannerAdBean bean) {
		// Builds a full-width, wrap-height holder. A type that is neither PNG nor GIF returns it
		// empty, and missing image data leaves an empty ImageView or GifView.
		RelativeLayout rl = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(rlLp);

		Bitmap bitmap;
		if (bean.getBannerAdImageType() == BannerAdBean.IMAGE_PNG) {
			ImageView iv = new ImageView(getContext());
			if (bean.getImageData() != null) {
				bitmap = BitmapFactory.decodeByteArray(bean.getImageData(), 0, bean.getImageData().length);
				// Lowering the declared density makes Android draw the bitmap larger: a 160 bitmap
				// on a 1.5 screen gets 106, so it is drawn about 240/106 ≈ 2.3 times its pixel
				// size. Undecodable data gives a null bitmap, and the resulting exception is
				// caught in handleMessage as a failed ad.
				bitmap.setDensity((int) (bitmap.getDensity() / mScale));
				iv.setImageBitmap(bitmap);
			}
			rl.addView(iv);
		} else if (bean.getBannerAdImageType() == BannerAdBean.IMAGE_GIF) {
			GifView gv = new GifView(getContext(), mScale);
			if (bean.getImageData() != null) {
				gv.setGifImage(bean.getImageData());
			}
			rl.addView(gv);
		}
		return rl;
	}

	final View createIconTextAd(IconTextAdBean bean) {
		Bitmap bitmap;
		// Pixel height rounded to nearest: at density 1.5, 50*1.5+0.5 = 75.5, truncated to 75.
		int adHeight = (int) (50.0F * mScale + 0.5F); // 广告条的高度
		
		// 新建RelativeLayout，用以添加图标文字和下载图标
		RelativeLayout rl = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight);
		rl.setLayoutParams(rlParams);

		// 新建LinearLayout，用以添加图标和文字，实现图标居左文字居右的布局方式
		LinearLayout ll = new LinearLayout(getContext());
		RelativeLayout.LayoutParams rlLinearLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		ll.setLayoutParams(rlLinearLp);
		
		RelativeLayout.LayoutParams riLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		ImageView iconIv = new ImageView(getContext());
		// Of the ids 17, 18 and 19, only 18 on the download icon is referenced, by the LEFT_OF
		// rule below.
		iconIv.setId(17);
		iconIv.setPadding(8, 2, 3, 2); // 左，上，右，下
		iconIv.setLayoutParams(riLp);
		if (bean.getImageData() != null && bean.getImageData().length > 0) {
			bitmap = BitmapFactory.decodeByteArray(bean.getImageData(), 0, bean.getImageData().length);
			bitmap.setDensity((int) (bitmap.getDensity() / mScale));
			iconIv.setImageBitmap(bitmap);
		}
		ll.addView(iconIv);

		RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		TextView text = new TextView(getContext());
		text.setId(19);
		text.setTextColor(ColorStateList.valueOf(0xffffffff));
		text.setEllipsize(TextUtils.TruncateAt.END); // 文本长度超出设定最大行数时，文本末尾显示“...”
		text.setMaxLines(3);
		text.setTextSize(14.0F); //sp
		text.setPadding(3, 2, 3, 2);
		text.setGravity(Gravity.CENTER);
		text.setLayoutParams(textLp);
		text.setText(bean.getText());
		ll.addView(text);

		ImageView downloadIv = new ImageView(getContext());
		downloadIv.setId(18);
		// Read as a class-path resource next to this class; if it cannot be read, the icon is left
		// without an image.
		bitmap = getImageFromAssetFile("adlayout_ad_download.png");
		if (bitmap != null) {
			// 按屏幕密度调整下载图标的密度
			int downloadDensity = (int) (bitmap.getDensity() / mScale);
			bitmap.setDensity(downloadDensity);
			downloadIv.setImageBitmap(bitmap);
		}

		RelativeLayout.LayoutParams downloadRlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		downloadRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		downloadIv.setPadding(8, 2, 5, 0);   //左，上，右，下

		RelativeLayout.LayoutParams linearRlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		linearRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Anchoring the icon-and-text block left of the download icon keeps three lines of text
		// from running under it; the rule needs downloadIv's id to be set first.
		linearRlp.addRule(RelativeLayout.LEFT_OF, downloadIv.getId());
		linearRlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		rl.addView(ll, linearRlp);
		rl.addView(downloadIv, downloadRlp);
		return rl;
	}

	/**
	 * 显示广告视图
	 * 
	 * @param adView
	 *            广告视图
	 */
	final void displayView(View adView) {
		// Clearing old children first leaves only the new ad view in the bar.
		removeAllViews();
		addView(adView);
	}

	final String getActvityName() {
		// Class name of the view's Context, sent as the page name in every BI report; it is the
		// hosting activity's name when the view was built with one.
		return getContext().getClass().getName();
	}

	private Bitmap getImageFromAssetFile(String fileName) {
		Bitmap image = null;
		try {
			// Any failure, including a missing resource that leaves is null, is caught and
			// printed, and whatever was decoded, possibly null, is returned.
			InputStream is = this.getClass().getResourceAsStream(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	private void initView() {
		// For example, 1.5 on a 240 dpi screen; every size and bitmap density in this class scales
		// by it.
		mScale = this.getContext().getResources().getDisplayMetrics().density;
		setBackgroundColor(0xbf22202f);
		setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mLanguage = getContext().getResources().getConfiguration().locale
				.getLanguage();
		if (mLanguage == null || mLanguage.length() == 0)
			mLanguage = "en";
		// The key is used only in the CVR record built by onClick; when it is missing, an error is
		// logged and ads still load.
		mSdkKey = AdManager.getpublisherId("AD_LAYOUT_SDK_KEY", getContext());
		if (mSdkKey == null || mSdkKey.equals(""))
			Log.e("AdLayout", "Get AD_LAYOUT_APP_ID failed");
	}

	public void onClick(View v) {
		// Only clicks on the bar itself count, and only once an ad with a link is current; the
		// listener is registered in onWindowVisibilityChanged.
		if (v == this && mCurrentAd != null && mCurrentAd.getHref() != null) {
			try {
				// If no app can open the link, that is logged and the click is still reported
				// below.
				CommonUtils.openUrl(mCurrentAd.getHref(), getContext());
			} catch (ActivityNotFoundException e) {
				Log.e("AdLayout", e.toString());
			}
			// 点击BI的统计
			BIInterface.adClick(getContext(), new Date(),
					mCurrentAd.getHref(), mCurrentAd.getAdId(), "BG", 1,
					getActvityName());
			// 增加CVR统计
			boolean isCVR = false;
			try {
				// The click is kept for CVRReceiver when that class is there to report the install.
				isCVR = Class.forName("net.prinevan.ad.CVRReceiver") != null;
			} catch (Throwable e) {
				e.printStackTrace();
				isCVR = false;
			}
			if (isCVR) {
				AdManager.addCVR(new CVRActionBean(mSdkKey, mCurrentAd
						.getAdId(), mCurrentAd.getPlanId(), mCurrentAd
						.getPackageName(), System.currentTimeMillis()));
			}
			// 请求后台统计点击率
			JSONObject json = new JSONObject();
			try {
				json.put("sessionId", AdManager.getSessionId());
				json.put("adId", mCurrentAd.getAdId());
				json.put("planId", mCurrentAd.getPlanId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The click report runs on a new thread so the network call stays off the thread
			// handling the click; its result is not read here.
			HttpHandler httpHandler = new HttpHandler(
					"http://ads.bannerhost.example/bbmf_boss/application_clickAdvertising.action",
					json.toString(), null);
			new Thread(httpHandler).start();

			if (mAdapterListener != null)
				mAdapterListener.onClickAd();
		}
	}

	public void onFailedToReceiveAd(Exception e) {
		// The error is logged and forwarded, and the bar keeps whatever it was already showing.
		Logger.getLogger().e(e);
		if (mAdapterListener != null)
			mAdapterListener.onFailedToReceiveAd(e);
	}

	public void onReceiveMenueAd(AdLayoutBean ad) {
		Logger.getLogger().e("obtain ad data succeed");
		// A null bean is reported as a failure; otherwise it goes through setAdData so the view
		// work runs on the handler's thread.
		if (ad != null)
			this.setAdData(ad);
		else if (mAdapterListener != null)
			mAdapterListener.onFailedToReceiveAd(new Exception("AdBean is null."));
	}

	/**
	 * Push and app-list replies have no use in this banner and are ignored.
	 */
	public void onReceivePushAdOrApp(AdOrAppsBean bean) {
		// do nothing
	}

	public void onReceiveMenueApp(ArrayList list) {
		// do nothing
	}

	//当窗口可视性发生改变时执行，主要功能是广告条呈现或隐藏时
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Requests repeat on each return to VISIBLE until an ad is displayed; for example, a
		// failed first load is retried the next time the window is shown.
		if (visibility == View.VISIBLE && !mInitAd) { // 广告条呈现时，开始读取广告数据
			// 请求后台获取广告数据
			JSONObject json = new JSONObject();
			try {
				json.put("responseType", "json");
				json.put("sessionId", AdManager.getSessionId());
				json.put("adSize", "banner");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GetCloudAdUtil getNetAd = new GetCloudAdUtil(getContext());
			getNetAd
					.getAdLayoutCloudAd(
							this,
							"http://ads.bannerhost.example/bbmf_boss/application_getAdvertising.action",
							json.toString());
			// Clicks are handled only from the first visible request on.
			setOnClickListener(this); // 设置广告条的点击监听器
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the view, and every ad view is built and added on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_AD) {
				View adView = null;
				AdLayoutBean adBean = (AdLayoutBean) msg.obj;
				// Type "1" becomes an icon-and-text bar and type "2" an image bar. Any other type
				// is dropped with no BI report and no listener call, and a bean whose class does
				// not match its type fails the cast and takes the failure path.
				if (adBean.getAdType().equals("1")) { // 图文广告
					try {
						adView = createIconTextAd((IconTextAdBean) adBean); 
						if (adView != null) {
							displayView(adView); // 显示广告条
							mInitAd = true;
						}
						mCurrentAd = adBean;
						
						// 展示BI的统计
						BIInterface.adLunche(getContext(), new Date(), 1,
								mCurrentAd.getAdId(), "BG", 1, getActvityName());
						// After the bar is shown and reported to BI with status 1, the listener is
						// notified under the same lock that setAdListener takes.
						synchronized (mAdapterListenerLock) {
							if (mAdapterListener != null) {
								mAdapterListener.onReceiveAd();
							}
						}
					} catch (Exception e) {
						// Any exception while building or showing the bar, such as an undecodable
						// icon, is reported to BI with status 0 and passed to the listener.
						BIInterface.adLunche(getContext(), new Date(), 0,
								adBean.getAdId(), "BG", 1, getActvityName());
						Log.e("AdLayout", e.toString());
						if (mAdapterListener != null)
							mAdapterListener.onFailedToReceiveAd(e);
					}
				} else if (adBean.getAdType().equals("2")) {// 图片广告
					try {
						// Unlike type "1", a banner without image data is rejected before any view
						// is made, so the previous ad stays on screen.
						if (adBean.getImageData() != null) {
							adView = createBannerAd((BannerAdBean) adBean);
							if (adView != null) {
								displayView(adView); // 显示广告条
								mInitAd = true;
							}
							mCurrentAd = adBean;
							// 展示BI的统计
							BIInterface.adLunche(getContext(), new Date(), 1,
									adBean.getAdId(), "BG", 1, getActvityName());
							synchronized (mAdapterListenerLock) {
								if (mAdapterListener != null) {
									mAdapterListener.onReceiveAd();
								}
							}
						} else {
							Logger.getLogger().e("Banner image data is null.");
							// 展示BI的统计
							BIInterface.adLunche(getContext(), new Date(), 0,
									adBean.getAdId(), "BG", 1,
									getActvityName());
							if (mAdapterListener != null)
								mAdapterListener
										.onFailedToReceiveAd(new Exception(
												"Banner image data is null."));
						}
					} catch (Exception e) {
						BIInterface.adLunche(getContext(), new Date(), 0,
								adBean.getAdId(), "BG", 1, getActvityName());
						Log.e("AdLayout", e.toString());
						if (mAdapterListener != null)
							mAdapterListener.onFailedToReceiveAd(e);
					}
				}
			}
		}
	};

	/**
	 * May be called from any thread, since it only queues the bean for handleMessage, which does
	 * the view work.
	 */
	public void setAdData(AdLayoutBean adBean) {
		Message msg = new Message();
		msg.what = UPDATE_AD;
		msg.obj = adBean;
		handler.sendMessage(msg);
	}

	/**
	 * Taking the lock makes a listener change wait for any onReceiveAd notification already in
	 * progress in handleMessage.
	 */
	void setAdListener(ExceptionAdListener adapterListener) {
		synchronized (mAdapterListenerLock) {
			mAdapterListener = adapterListener;
		}
	}

}
