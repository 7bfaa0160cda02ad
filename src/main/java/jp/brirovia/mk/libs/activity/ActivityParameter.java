/*
 * Carries the optional settings an activity needs for its trackers and ad view: a Google Analytics
 * tracking id, a Flurry key, an ad layout id and an ad orientation. Unset strings stay null and
 * unset ints stay NONE_ID, and the isset methods test against exactly those markers. BaseActivity
 * reads it in onCreate(ActivityParameter), onStart and onDestroy to decide which services to start
 * or stop.
 */
package jp.brirovia.mk.libs.activity;

public class ActivityParameter {
    private String mGoogleAnalyticsTrackingId = null;
    private String mFlurryKey = null;
    private int mMkLayoutId = NONE_ID;
    private int mMkAdOrientation = NONE_ID;
	/**
	 * Marker for an unset layout id or orientation; because issetAdLayout compares against it, a
	 * real layout id of -1 would read as unset.
	 */
	public static final int NONE_ID = -1;

    public ActivityParameter() {
    }

    /**
     * Leaves the layout id and orientation at NONE_ID; passing null for either key leaves that
     * tracker switched off.
     */
    public ActivityParameter(final String google_analytics, final String flurry) {

        // integrate flurry
        setFlurryKey(flurry);

        // integrate google analytics
        setGoogleAnalyticsTrackingId(google_analytics);
    }

    public ActivityParameter(final String google_analytics, final String flurry, final int adOrientation) {

        // integrate flurry
        setFlurryKey(flurry);

        // integrate google analytics
        setGoogleAnalyticsTrackingId(google_analytics);

        // mk ad
        setMkAdOrientation(adOrientation);
    }

    public String getFlurryKey() {
        return mFlurryKey;
    }

    public String getGoogleAnalyticsTrackingId() {
        return mGoogleAnalyticsTrackingId;
    }

    public int getMkAdOrientation() {
        return mMkAdOrientation;
    }

    public int getMkLayoutId() {
        return mMkLayoutId;
    }

    public boolean issetAdLayout() {
        return getMkLayoutId() != NONE_ID;
    }

    public boolean issetFlurry() {
        return getFlurryKey() != null;
    }

    public boolean issetGoogleAnalytics() {
        return getGoogleAnalyticsTrackingId() != null;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * ActivityParameter().setFlurryKey(key).setMkLayoutId(id).
     */
    public ActivityParameter setFlurryKey(final String flurryKey) {
        mFlurryKey = flurryKey;
        return this;
    }

    public ActivityParameter setGoogleAnalyticsTrackingId(final String trackingId) {
        mGoogleAnalyticsTrackingId = trackingId;
        return this;
    }

    public void setMkAdOrientation(int adOrientation) {
        this.mMkAdOrientation = adOrientation;
    }

    public ActivityParameter setMkLayoutId(int adLayoutId) {
        this.mMkLayoutId = adLayoutId;
        return this;
    }
}
