/*
 * Base activity that ties an optional Google Analytics manager, a Flurry session and an AdLayout
 * view to the activity lifecycle. A subclass passes an ActivityParameter to
 * onCreate(ActivityParameter), which stores it in mParameter and creates the analytics manager
 * only when a tracking id is present. onStart and onDestroy read mParameter to start and end the
 * Flurry session. onPause and trackPageView start dispatches on the manager, and onDestroy flushes
 * it and then destroys the ad view.
 */
package jp.brirovia.mk.libs.activity;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import jp.brirovia.mk.libs.ViewIds;
import jp.brirovia.mk.libs.tracking.ga.AnalyticsManager;

import net.prinevan.ad.AdLayout;

public class BaseActivity extends Activity {

	public static final int INTENT_LINE = 1;
	protected AdLayout adLayout;
	protected boolean mIsActionGetContent;

	// tracker
	protected AnalyticsManager mGoogleAnalyticsManager;

	protected ActivityParameter mParameter = null;

	public static final String GOOGLE_ANALYTICS_AD_CATEGORY = "ad_image";
	public static final String GOOGLE_ANALYTICS_PAGE = "MkAd";

	/**
	 * GoogleAnalyticsManager
	 *
	 * @return AnalyticsManager
	 */
	protected AnalyticsManager getGoogleAnalyticsManager() {
		return mGoogleAnalyticsManager;
	}

	/**
	 * Google Analyticsを設定しているか
	 *
	 * @return 設定している場合はtrue
	 */
	protected boolean hasGoogleAnalytics() {
		return mGoogleAnalyticsManager != null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Cast is kept in the try so a missing or wrong-type view leaves adLayout null instead
			// of crashing. Before the subclass's setContentView nothing is found; onDestroy looks
			// again.
			adLayout = (AdLayout) findViewById(ViewIds.adlayout);
		} catch (final Exception e) {
			// the ad layout is optional
		}
	}

	// MkAdに必要な情報をセット
	protected void onCreate(final ActivityParameter parameter) {
		// Must be called before onStart, because onStart and onDestroy read mParameter without
		// checking it for null.
		mParameter = parameter;
		if (mParameter.issetGoogleAnalytics()) {
			mGoogleAnalyticsManager = new AnalyticsManager(this, mParameter.getGoogleAnalyticsTrackingId());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mParameter.issetFlurry()) {
			FlurryAgent.onEndSession(this);
		}

		if (hasGoogleAnalytics()) {
			mGoogleAnalyticsManager.flush();
		}

		// instanceof is false for null and for a view of another type, so the cast on the next
		// line only runs on a real AdLayout.
		if (null == adLayout && findViewById(ViewIds.adlayout) instanceof AdLayout) {
			adLayout = (AdLayout) findViewById(ViewIds.adlayout);
		}
		if (null != adLayout) {
			adLayout.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (hasGoogleAnalytics()) {
			mGoogleAnalyticsManager.dispatch();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mParameter.issetFlurry()) {
			FlurryAgent.onStartSession(this, mParameter.getFlurryKey());
		}
	}

	/**
	 * Does nothing when no tracking id was given; trackPage already starts one dispatch, so each
	 * call here starts two DispatchTasks.
	 */
	protected void trackPageView(final String pageUrl) {
		if (hasGoogleAnalytics()) {
			getGoogleAnalyticsManager().trackPage(pageUrl);
			getGoogleAnalyticsManager().dispatch();
		}
	}

}
