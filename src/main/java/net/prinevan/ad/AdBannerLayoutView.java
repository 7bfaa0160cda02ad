/*
 * Fetches a banner ad from a remote ad service, shows it inside this layout, and refreshes it on a
 * timer. The first time the window becomes visible with no ad shown yet, initData sets up the
 * AdManager. Its callback, on success or failure, calls requestBanner, which sends the session id
 * and an optional popup type through GetCloudAdUtil. A success schedules the next cycle and passes
 * the bean to handler, which builds an image or icon-and-text view, swaps it in, logs analytics
 * and notifies the listener. While the view is hidden or a dialog is open, cycleHandler defers the
 * refresh through mWaitTime; dismissPop and onWindowVisibilityChanged resume it.
 */
package net.prinevan.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.constant.AdLayoutConstant;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.manager.AdManagerListener;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.CloudAdCallback;
import net.prinevan.ad.util.CommonUtils;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class displays a banner ad (image data) received from the cloud advertising service.
 * You can declare it in an xml file or add it in code.
 * 
 * 
 * @see BannerListener
 */
public class AdBannerLayoutView extends RelativeLayout implements View.OnClickListener, BannerListener,
		CloudAdCallback {
	/**
	 * Message code for cycleHandler's refresh tick; UPDATE_AD is the code handled by handler.
	 */
	private static final byte CYCLE_ID = 2;
	/**
	 * View's new request delay time. <br>
	 * <b>unit:</b> millisecond
	 */
    public static final int RETRY_INTERVAL = 5000;
    private static final byte UPDATE_AD = 1;
    /**
     * XML namespace from which the constructor reads the "popuptype" attribute.
     */
    private static final String mNameSpace = "http://bbmf.com/android/schema";
    
    /**
     * Delay in milliseconds between a successful load and the next request. It starts at 20000 and
     * becomes the manager's flush time times 1000 on initFinish, so 30 becomes 30000. It is
     * static, so every instance shares it.
     */
    static int mAdFlushTime = 20000;
    /**
     * True while a dialog opened by a click is showing; cycleHandler will not request while it is
     * set.
     */
    boolean isDialogisVisibility;
    /**
     * Mirrors window visibility; set only in onWindowVisibilityChanged.
     */
    boolean isVisibility;

    /**
     * Callback target for banner events; setAdListener replaces it under mAdapterListenerLock.
     */
    BannerListener mAdLayoutNewListener;

    AdManager mAdManager;

	/**
	 * Last bean passed through handler, stored even when no view was built; onClick acts on it.
	 */
	ExpandBannerAdBean mCurrentAd;
	
	private String mLanguage;

    /**
     * Display density, used to scale bitmap densities and the 50-unit icon-text height.
     */
    private float mScale = 1f;
	
    private String mSdkKey;
    
    Object mAdapterListenerLock = new Object();
    
	/**
	 * Becomes true once an ad view is displayed, so later visibility changes stop calling
	 * initData.
	 */
	boolean mInitAd = false;
	
	/**
	 * -1 leaves popupType out of the request; 0, 1 and 2 come from DIRECT, POP1 and POP2 in XML or
	 * from setPopupType.
	 */
	private int mPopupType = -1;
	/**
	 * Time of the last accepted or suppressed click, used for the one-second click guard.
	 */
	private long mLastClick = 0;
	
	/**
	 * Number of consecutive failures that have scheduled a retry; onReceiveMenueAd resets it.
	 */
	private int retryTime = 0;
	/**
	 * Set when a refresh tick arrives while hidden or while a dialog is open, so the refresh runs
	 * later.
	 */
	boolean mWaitTime = false;
	/**
	 * Created without a looper, so it runs on the thread that constructed the view; all ad views
	 * are built and attached there.
	 */
	private Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg)
	    {
	      if (msg.what == UPDATE_AD)
	      {
	        // The message object must be an ExpandBannerAdBean, even though setAdData accepts any
	        // AdLayoutBean.
	        ExpandBannerAdBean adInfo = (ExpandBannerAdBean)msg.obj;
	        // Ad type "2" selects a full image banner; every other value takes the icon-and-text
	        // path.
	        if (adInfo.getAdType().equals("2"))
	        {
	          try
	          {
	            // The image path needs image data; null is logged and reported as a failed show.
	            if (adInfo.getImageData() != null)
	            {
		            View adView = createBannerAd(adInfo);
		            if (adView != null)
		            {
		              displayView(adView);
		              BIInterface.adLunche(getContext(), new Date(), 1, adInfo.getAdId(), BIInterface.getAdType(0, adInfo.getPopupType()), 1, getActvityName());
		              BIInterface.uploadAnalysisLogShow(adInfo.getAdId(), adInfo.getPlanId(), AdLayoutConstant.AdType.getTarget(0, adInfo.getPopupType(), 0), true);
		              mInitAd = true;
		            }
		            // Stored and reported as received even when createBannerAd returned null.
		            mCurrentAd = adInfo;
		            synchronized (mAdapterListenerLock)
		            {
		              if (mAdLayoutNewListener != null)
		                mAdLayoutNewListener.onReceiveBanner();
		            }
	            }
	            else
	            {
		            BIInterface.adLunche(getContext(), new Date(), 0, adInfo.getAdId(), BIInterface.getAdType(0, adInfo.getPopupType()), 1, getActvityName());
		            BIInterface.uploadAnalysisLogShow(adInfo.getAdId(), adInfo.getPlanId(), AdLayoutConstant.AdType.getTarget(0, adInfo.getPopupType(), 0), false);
		            Logger.getLogger().i("Banner image data is null.");
		            if (mAdLayoutNewListener != null)
		              mAdLayoutNewListener.onFailedToReceiveBanner(new Exception("Banner image data is null."));
	            }
	          }catch (Exception e){
	        	// Any exception while building or showing the view counts as a failed show and
	        	// goes to the listener.
	        	Log.e("AdLayout", e.toString());
	        	BIInterface.adLunche(getContext(), new Date(), 0, adInfo.getAdId(), BIInterface.getAdType(0, adInfo.getPopupType()), 1, getActvityName());
	        	BIInterface.uploadAnalysisLogShow(adInfo.getAdId(), adInfo.getPlanId(), AdLayoutConstant.AdType.getTarget(0, adInfo.getPopupType(), 0), false);
	        	if (mAdLayoutNewListener != null)
	              mAdLayoutNewListener.onFailedToReceiveBanner(e);
	          }
	        }else{
	          try
	          {
	            // This path does not need image data; the icon is simply left out when there is
	            // none.
	            View view = createIconTextAd(adInfo);
	            if (view != null)
	            {
	              displayView(view);
	              BIInterface.adLunche(getContext(), new Date(), 1, adInfo.getAdId(), BIInterface.getAdType(0, adInfo.getPopupType()), 1, getActvityName());
	              BIInterface.uploadAnalysisLogShow(adInfo.getAdId(), adInfo.getPlanId(), AdLayoutConstant.AdType.getTarget(0, adInfo.getPopupType(), 0), true);
	              mInitAd = true;
	            }
	            mCurrentAd = adInfo;
	            synchronized (mAdapterListenerLock)
	            {
	              if (mAdLayoutNewListener != null)
	                mAdLayoutNewListener.onReceiveBanner();
	            }
	          }
	          catch (Exception e)
	          {
	        	  BIInterface.adLunche(getContext(), new Date(), 0, adInfo.getAdId(), BIInterface.getAdType(0, adInfo.getPopupType()), 1, getActvityName());
	        	  BIInterface.uploadAnalysisLogShow(adInfo.getAdId(), adInfo.getPlanId(), AdLayoutConstant.AdType.getTarget(0, adInfo.getPopupType(), 0), false);
	        	  Log.e("AdLayout", e.toString());
	        	  if (mAdLayoutNewListener != null)
	        		  mAdLayoutNewListener.onFailedToReceiveBanner(e);
	          }
	        }
	      }
	    }
	};
	
	Handler cycleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
          if (msg.what == CYCLE_ID){
            // Clears queued ticks so that at most one refresh runs per tick.
            cycleHandler.removeMessages(CYCLE_ID);
            // A tick that arrives while hidden or while a dialog is open is remembered rather than
            // dropped.
            if (isVisibility && !isDialogisVisibility)
            	requestBanner();
            else
            	mWaitTime = true;
          }
        }
    };

	/**
	 * Creates the banner view from a <b>layout.xml</b> file.
	 * 
	 * @param context is your activity
	 * @param attrs <b>layout.xml</b> file attribute
	 */
	public AdBannerLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		
		// An unrecognised value is logged and leaves mPopupType at -1.
		String popup = attrs.getAttributeValue(mNameSpace, "popuptype");
		Logger.getLogger().i("click bannner popupType: " + popup);
		if(popup != null) {
			if(popup.equals("DIRECT")) {
				mPopupType = 0;
			} else if(popup.equals("POP1")) {
				mPopupType = 1;
			} else if(popup.equals("POP2")) {
				mPopupType = 2;
			} else {
				Logger.getLogger().i("this popupType is error");
			}
		}
	}
	
	/**
	 * Creates the banner view in code.
	 * 
	 * @param context is your activity
	 */
	public AdBannerLayoutView(Context context) {
		super(context);
		initView();
	}

	final View createBannerAd(BannerAdBean bannerAdBean)
	{
	    RelativeLayout parentContainer = new RelativeLayout(getContext());
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    parentContainer.setLayoutParams(layoutParams);
	    // Only PNG and GIF types get a child; any other type returns an empty container.
	    if (bannerAdBean.getBannerAdImageType() == BannerAdBean.IMAGE_PNG)
	    {
	      ImageView viewChild = new ImageView(getContext());
	      if (bannerAdBean.getImageData() != null)
	      {
	    	Bitmap bitmap = BitmapFactory.decodeByteArray(bannerAdBean.getImageData(), 0, bannerAdBean.getImageData().length);
	        // Dividing the density by mScale makes the view draw the bitmap enlarged by that
	        // factor; density 320 at scale 2.0 becomes 160.
	        bitmap.setDensity((int)(bitmap.getDensity() / mScale));
	        viewChild.setImageBitmap(bitmap);
	      }
	      parentContainer.addView(viewChild);
	    }else if(bannerAdBean.getBannerAdImageType() == BannerAdBean.IMAGE_GIF){
	    	GifView gifView = new GifView(getContext(), mScale);
	    	if (bannerAdBean.getImageData() != null) {
	    		gifView.setGifImage(bannerAdBean.getImageData());
	    	}
	    	parentContainer.addView(gifView);
	    }
	    return parentContainer;
	}

	final View createIconTextAd(ExpandBannerAdBean expandBannerAdBean) {
	    // Fifty units scaled by density and rounded, so scale 1.5 gives 75.5, which becomes 75
	    // pixels.
	    int adHeight = (int)(50.0F * mScale + 0.5F);
	    RelativeLayout parentContainer = new RelativeLayout(getContext());
	    parentContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, adHeight));
	    LinearLayout iconLinear = new LinearLayout(getContext());
	    RelativeLayout.LayoutParams iconLinearLayoutParam= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	    iconLinear.setLayoutParams(iconLinearLayoutParam);
	    RelativeLayout.LayoutParams iconImageLayoutParam1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	    if (expandBannerAdBean.getImageData() != null)
	    {
	    	// An empty array is treated like null, and the icon is skipped.
	    	if(expandBannerAdBean.getImageData().length > 0){
	    		if(expandBannerAdBean.getBannerAdImageType() == BannerAdBean.IMAGE_GIF){ //gif view
	    			GifView gifView = new GifView(getContext());
	    			// Ids 17, 18 and 19 are local to this container; the LEFT_OF rule below relies
	    			// on 18 for the download image.
	    			gifView.setId(17);
	    			gifView.setPadding(8, 2, 3, 2);
	    			gifView.setLayoutParams(iconImageLayoutParam1);
	    			gifView.setGifImage(expandBannerAdBean.getImageData());
	    			iconLinear.addView(gifView);
	    		} else {
	    			ImageView iconImage = new ImageView(getContext());
	    			iconImage.setId(17);
	    			iconImage.setPadding(8, 2, 3, 2);
	    			iconImage.setLayoutParams(iconImageLayoutParam1);
				    Bitmap iconBitmap = BitmapFactory.decodeByteArray(expandBannerAdBean.getImageData(), 0, expandBannerAdBean.getImageData().length);
			    	iconBitmap.setDensity((int)(iconBitmap.getDensity() / mScale));
			    	iconImage.setImageBitmap(iconBitmap);
			    	iconLinear.addView(iconImage);
	    		}
	    	}
	    }
	    RelativeLayout.LayoutParams iconTitleLayoutParam1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    
	    TextView titleText = new TextView(getContext());
	    titleText.setId(19);
	    titleText.setTextColor(ColorStateList.valueOf(Color.WHITE));
	    titleText.setEllipsize(TextUtils.TruncateAt.END);
	    // Long titles wrap to at most three lines and then end in an ellipsis.
	    titleText.setMaxLines(3);
	    titleText.setTextSize(14f);
	    titleText.setPadding(3, 2, 3, 2);
	    titleText.setGravity(Gravity.CENTER);
	    titleText.setLayoutParams(iconTitleLayoutParam1);
	    titleText.setText(expandBannerAdBean.getText());
	    iconLinear.addView(titleText);
	    
	    ImageView downloadImage = new ImageView(getContext());
	    downloadImage.setId(18);
	    // Loaded as a class resource; if it cannot be read, the download image stays empty.
	    Bitmap downloadBitmap = getImageFromAssetFile("adlayout_ad_download.png");
	    if (downloadBitmap != null)
		{
			int downloadDensity = (int)(downloadBitmap.getDensity() / mScale);
			downloadBitmap.setDensity(downloadDensity);
			downloadImage.setImageBitmap(downloadBitmap);
		}
	    RelativeLayout.LayoutParams downloadImageLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    downloadImageLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    downloadImageLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    downloadImage.setPadding(8, 2, 5, 0);
	    
	    RelativeLayout.LayoutParams iconLinearLayoutParam2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    iconLinearLayoutParam2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    // Keeps the icon and title left of the download image so the two do not overlap.
	    iconLinearLayoutParam2.addRule(RelativeLayout.LEFT_OF, 18);
	    iconLinearLayoutParam2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
	    parentContainer.addView(iconLinear, iconLinearLayoutParam2);
	    parentContainer.addView(downloadImage, downloadImageLayoutParam);
	    return parentContainer;
	}

	final void displayView(View adView)
	{
		// Clears the previous ad so the layout holds one ad view at a time.
		removeAllViews();
		addView(adView);
	}

	final String getActvityName()
	{
	    // Uses the context's class name as the activity name reported to analytics.
	    String activityName = getContext().getClass().getName();
	    Logger.getLogger().d("activityName; " + activityName);
	    return activityName;
	}
	
	private Bitmap getImageFromAssetFile(String fileName)
	{
		Bitmap image = null;
		try
		{
			// The relative name resolves against this class's package; a missing resource throws
			// here and the method returns null.
			InputStream is = getClass().getResourceAsStream(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return image;
	}

	private void initData()
	{
		// Both outcomes request a banner, so a request is still sent when getting the session id
		// fails.
		AdManagerListener listener = new AdManagerListener()
		{
			@Override
			public void initFailed()
			{
				Logger.getLogger().e("obain session id failed");
				requestBanner();
			}

			@Override
			public void initFinish()
			{
				Logger.getLogger().i("obain session id success");
				requestBanner();
				mAdFlushTime = mAdManager.getFlushTime() * 1000;
			}
		};
		mAdManager = AdManager.getAdManager(getContext(), listener);
		// Starts manager setup, which ends in one of the listener callbacks above.
		mAdManager.getHeadFile();
	}

	private void initView()
	{
		Log.e("AdLayout", "AdBannerLayoutView interface version 2.1");
		// Pixel density of the display, for example 1.5 or 2.0.
		mScale = getContext().getResources().getDisplayMetrics().density;
		setBackgroundColor(0xbf22202f);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mLanguage = getContext().getResources().getConfiguration().locale.getLanguage();
		// Falls back to "en" when the locale reports no language.
		if ((mLanguage == null) || (mLanguage.length() == 0))
			mLanguage = "en";

		mSdkKey = AdManager.getpublisherId("AD_LAYOUT_SDK_KEY", getContext());
		// A missing key is only logged; setup carries on.
		if ((mSdkKey == null) || (mSdkKey.equals(""))){
			Log.e("AdLayout", "Get AD_LAYOUT_APP_ID failed");
		}
	}

	final void requestBanner() {
		JSONObject paramObject = new JSONObject();
		try {
			paramObject.put("sessionId", AdManager.getSessionId());
			// The popup type is sent only when one was set.
			if(mPopupType != -1)
				paramObject.put("popupType", mPopupType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetCloudAdUtil getCloudAdUtil = new GetCloudAdUtil(getContext());
		getCloudAdUtil.setInterfaceType(GetCloudAdUtil.EXPAND_BANNER_INTERFACE_TYPE);
		String requestParams = paramObject.toString();
		getCloudAdUtil.getAdLayoutCloudAd(this, "http://ads.banner-service.example/boss/ad_getAdForBanner.action", requestParams);
		// Registered on every request; onClick acts only when this view itself is clicked.
		setOnClickListener(this);
	}

	/**
	 * Invoked when a dialog popped up by the banner is dismissed. When you 
	 * may interact with advert, and you display or hide buttons and other operations, you can implement 
	 * the class to achieve.
	 * 
	 */
	@Override
	public void dismissPop() {
		// Clearing this flag before checking mWaitTime lets the deferred tick pass cycleHandler's
		// check.
		isDialogisVisibility = false;
		// Runs a refresh deferred while the dialog was open and clears the flag.
		if(mWaitTime) {
			cycleHandler.sendEmptyMessage(CYCLE_ID);
			mWaitTime = mWaitTime ? false : true;
		}
		
		if (mAdLayoutNewListener != null)
			mAdLayoutNewListener.dismissPop();
	}

	/**
	 * This will be used when you click on the Ad layout. <br>
	 * must do in:
	 * <ol>
	 * <li>When you click on the Ad image, Ad layout url will be open; </li>
	 * <li>When you click on the text and icon, A new window will be popup.</li>
	 * </ol> 
	 * 
	 * @param view click the view
	 */
	@Override
	public void onClick(View view) {
		// Clicks within 1000 ms of the previous one are dropped and restart the window. Clicks at
		// 0, 800 and 1500 ms run only the first, since 1500 minus 800 is 700.
		if(mLastClick != 0) {
			long interval = System.currentTimeMillis() - mLastClick;
			if(interval < 1000L) {
				mLastClick = System.currentTimeMillis();
				return;
			}
		}
		// The listener hears of every click that passes the time guard, before the view and ad
		// checks.
		if (mAdLayoutNewListener != null)
			mAdLayoutNewListener.onClickBanner();
		mLastClick = System.currentTimeMillis();
		// Only clicks on this view with a current ad go on to act.
		if ((view != this) || (mCurrentAd == null))
			return;
		
		// Popup type 0 opens the ad link directly.
		if((mCurrentAd.getPopupType() == 0)) {   //DIRECT
			try {
				CommonUtils.openUrl(mCurrentAd.getLink(), super.getContext());
				BIInterface.adClick(getContext(),new Date(), mCurrentAd.getLink(), mCurrentAd.getAdId(), BIInterface.getAdType(0, mCurrentAd.getPopupType()), 1, getActvityName());
				BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(), mCurrentAd.getPlanId(), AdLayoutConstant.AdType.getTarget(0, mCurrentAd.getPopupType(), 0));
			} catch (ActivityNotFoundException e) {
				Log.e("AdLayout", e.toString());
			}
		} else if((mCurrentAd.getPopupType() == 1) || (mCurrentAd.getPopupType() == 2)) {
			// Types 1 and 2 open a dialog; this view gets its dismissal through dismissPop.
			AdDialog adDialog = new AdDialog(getContext(), mCurrentAd, 0);
			adDialog.setDismissListener(this);
			try{
				adDialog.show();
				isDialogisVisibility = true;
			    Logger.getLogger().e("Bannner show ad succeed");
			}catch (Exception e){
			    Logger.getLogger().e("Bannner show ad failed");
			}
			// showPop fires only if the dialog is actually on screen.
			if (mAdLayoutNewListener != null && adDialog.isShowing())
				mAdLayoutNewListener.showPop();
			BIInterface.adClick(getContext(),new Date(), "", mCurrentAd.getAdId(), BIInterface.getAdType(0, mCurrentAd.getPopupType()), 1, getActvityName());
			BIInterface.uploadAnalysisLogClick(mCurrentAd.getAdId(), mCurrentAd.getPlanId(), AdLayoutConstant.AdType.getTarget(0, mCurrentAd.getPopupType(), 0));
			// Whether the dialog is showing decides the success flag of both show records.
			BIInterface.adLunche(getContext(), new Date(), adDialog.isShowing() ? 1 : 0, mCurrentAd.getAdId(), BIInterface.getAdType(0, mCurrentAd.getPopupType()), 2, getActvityName());
			BIInterface.uploadAnalysisLogShow(mCurrentAd.getAdId(), mCurrentAd.getPlanId(), AdLayoutConstant.AdType.getTarget(0, mCurrentAd.getPopupType(), 1), adDialog.isShowing());
		} else{
			Logger.getLogger().e("this popup type is error.");
		}
	}

	/**
	 * When banner ad is clicked, this method will be invoked. You can write other operations
	 * relayed to this method.
	 * 
	 */
	@Override
	public void onClickBanner()
	{
	}

	/**
	 * Obtain error of ad, this method to be invoke.
	 * 
	 * @param e error type.
	 */
	@Override
	public void onFailedToReceiveAd(Exception e) {
		Logger.getLogger().e(e);
		// Each of the first three consecutive failures schedules a request after 5000 ms; a fourth
		// schedules nothing until a success resets the count.
		if(retryTime < 3) {
			retryTime++;
			cycleHandler.removeMessages(CYCLE_ID);
			cycleHandler.sendEmptyMessageDelayed(CYCLE_ID, 5000L);
		}
		
		if (mAdLayoutNewListener != null)
			mAdLayoutNewListener.onFailedToReceiveBanner(e);
	}

	/**
	 * When request fail, this method will be invoked. You can write other operations
	 * relayed to this method.
	 * 
	 * @param e   error type.
	 */
	@Override
	public void onFailedToReceiveBanner(Exception e)
	{
	}

	/**
	 * When the banner ad is received, this method will be invoked. You can write other operations
	 * relayed to this method.
	 * 
	 */
	@Override
	public void onReceiveBanner()
	{
	}

	/**
	 * Receive a ad layout bean information.
	 *@param adBean {@link AdLayoutBean}
	 */
	@Override
	public void onReceiveMenueAd(AdLayoutBean adBean) {
		Logger.getLogger().e("obtain ad data succeed");
		// Any callback here resets the retry count, even when the bean is null.
		retryTime = 0;
		if (adBean != null) {
			cycleHandler.removeMessages(CYCLE_ID);
			// The next refresh is scheduled before this ad is rendered, replacing any pending
			// retry.
			cycleHandler.sendEmptyMessageDelayed(CYCLE_ID, mAdFlushTime);
			setAdData(adBean);
		} else {
        	if (mAdLayoutNewListener != null)
        		mAdLayoutNewListener.onFailedToReceiveBanner(new Exception("AdBean is null."));
    	}
	}

	/**
	 * Receives menu apps; this method has not been implemented.
	 * 
	 * @param apps
	 */
	@Override
	public void onReceiveMenueApp(ArrayList apps)
	{
	}

	/**
	 * Receive push information, when.<br>
	 * This function has not been implemented. 
	 */
	@Override
	public void onReceivePushAdOrApp(AdOrAppsBean adOrAppsBean){
	}
	
	/**
	 * This method is invoked when the visibility of this view changes.
	 * 
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.getLogger().d("visibility: "+ visibility);
		if (visibility == View.VISIBLE)
		{
			isVisibility = true;
			// Only the first visible change before an ad is shown starts manager setup.
			if (!mInitAd)
				initData();
			// Runs a refresh deferred while hidden, unless a dialog is still open.
			if(mWaitTime && !isDialogisVisibility) {
				cycleHandler.sendEmptyMessage(CYCLE_ID);
				mWaitTime = mWaitTime ? false : true;
			}
		}
		else
		{
			isVisibility = false;
		}
	}

	public void setAdData(AdLayoutBean bean)
	{
		// Posts the bean to handler so the view is built on that handler's thread.
		Message msg = new Message();
		msg.what = UPDATE_AD;
		msg.obj = bean;
		handler.sendMessage(msg);
	}

	/**
	 * Set the listener which will receive the information callback.
	 * 
	 * @param listener supply a class which implement <b>BannerListener.class</b>.
	 * 
	 */
	public void setAdListener(BannerListener listener)
	{
		// Uses the same lock that guards the success callbacks in handler.
		synchronized (mAdapterListenerLock){
			mAdLayoutNewListener = listener;
		}
	}

	/**
	 * Set the current type of call.
	 * 
	 * @param popupType type for the current ad display.
	 */
	public void setPopupType(int popupType)
	{
		// Affects only requests made after this call; the ad already shown is unchanged.
		mPopupType = popupType;
	}

	@Override
	public void showPop()
	{
	}
}
