/*
 * Wraps a tracker from j.a() for one activity: the constructor registers the tracking id,
 * trackPage records a page and starts a dispatch, and dispatch runs tracker.b() through
 * DispatchTask.
 */
package jp.brirovia.mk.libs.tracking.ga;

import android.app.Activity;

import com.a.a.a.a.j;

public class AnalyticsManager {
    private Activity activity;
    j tracker;

    public AnalyticsManager() {
    }

    public AnalyticsManager(Activity mActivity, String trackingId) {
        activity = mActivity;
        tracker = j.a();
        tracker.a(trackingId, activity);
    }

    public void dispatch() {
        new DispatchTask(this).execute();
    }

	public void trackPage(String pageUrl) {
		tracker.a(pageUrl);
		dispatch();
	}

    public void flush() {
        tracker.d();
    }

}
