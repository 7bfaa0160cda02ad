/*
 * Clears every listed cache item for the cache manager screen on a background thread and shows the
 * progress and the result in its views. The background step publishes each item's name as
 * progress, empties the visible list on the UI thread, measures the total cache size, frees
 * storage and records the measured size. The finish step turns the activity's cleanTime from a
 * start time into elapsed time and shows it together with the formatted freed size. It reads and
 * writes the activity's fields directly.
 */
package com.sollanix.smartoptimize;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.AppInfo;

class CacheCleanTask extends AsyncTask<Integer[], String, String> {

	@Override
	protected String doInBackground(Integer[]... params) {
		return clearAll(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showClearResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		showClearProgress(values);
	}

	CacheCleanTask(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	protected String clearAll(Integer[]... params) {
		int totalItems;

		// Replaces any earlier cleaner, so cacheCleaner always belongs to this run.
		activity.cacheCleaner = new CacheCleaner();
		totalItems = activity.cacheItems.size();
		// Every name is published before any cleaning starts, so the progress text ends on the
		// last item's name; an empty list publishes nothing.
		for (int i = 0; i < totalItems; i++) {
			publishProgress(((AppInfo) activity.cacheItems.get(i)).getName());
		}
		// The list is on screen, so its rows change on the UI thread only.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.cacheItems.clear();
				activity.cacheAdapter.notifyDataSetChanged();
			}
		});
		// Measured before freeStorage, so cleanedSize holds the size about to be freed.
		cleanedSize = activity.cacheCleaner.getTotalCacheSize(activity);
		// This unformatted text is what gets returned, but showClearResult replaces it with the
		// text formatted with cleanedSize.
		String result = activity.getResources().getString(R.string.totalclearcache);
		activity.cacheCleaner.freeStorage(activity);
		CacheCleaner.recordCleanedSize(activity, cleanedSize);
		return result;
	}

	protected void showClearResult(String result) {
		super.onPostExecute(result);
		String endText = activity.getResources().getString(R.string.clearend);
		activity.haveCacheView.setVisibility(View.VISIBLE);
		// cleanTime held the start time; from here it holds elapsed milliseconds, for example
		// 2350 ms.
		activity.cleanTime = System.currentTimeMillis() - activity.cleanTime;
		// Floored at 100 ms, so a 40 ms clean shows "0.1 s" rather than "0.04 s".
		if (activity.cleanTime < 100L) {
			activity.cleanTime = 100L;
		}
		activity.haveCacheView.setText(endText + (activity.cleanTime / 1000.0F) + " s");
		activity.noCacheView.setVisibility(View.VISIBLE);
		result = String.format(activity.getResources().getString(R.string.totalclearcache), Formatter.formatFileSize(
				activity, cleanedSize));
		activity.noCacheView.setText(result);
		activity.resumeTime = System.currentTimeMillis();
	}

	protected void showClearProgress(String... values) {
		activity.haveCacheView.setVisibility(View.VISIBLE);
		String cleaningText = activity.getResources().getString(R.string.cleaning);
		// Only the first value is shown, because clearAll publishes one name per call.
		activity.haveCacheView.setText(cleaningText + values[0]);
		super.onProgressUpdate(values);
	}

	/**
	 * Written in the background step and read in showClearResult; AsyncTask makes values set in
	 * doInBackground visible in onPostExecute.
	 */
	private long cleanedSize = 0L;
	final CacheManagerActivity activity;

}
