/*
 * AsyncTask that calls the manager's tracker.b() on a background thread, ignoring its parameters
 * and returning null.
 */
package jp.brirovia.mk.libs.tracking.ga;

import android.os.AsyncTask;

class DispatchTask extends AsyncTask<Object, Integer, Object> {
    final AnalyticsManager manager;

    DispatchTask(AnalyticsManager analyticsManager) {
        manager = analyticsManager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        manager.tracker.b();
        return null;
    }
}
