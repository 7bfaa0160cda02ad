/*
 * Scans the installed applications on a background thread, asks CacheCleaner for each package's
 * cache size, and builds an AppInfo row for each package whose size is positive. All working state
 * lives in CacheManagerActivity fields, which the task reads and writes directly: the current
 * package, its size and the row being built. Each scanned label is published as progress so that
 * onProgressUpdate can show it. onPostExecute then enables the buttons and shows either a summary
 * or the no-cache message.
 */
package com.sollanix.smartoptimize;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.AppInfo;

import java.util.List;

class CacheLoadTask extends AsyncTask<Integer, String, List> {
	final CacheManagerActivity activity;

	CacheLoadTask(CacheManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Integer... progress) {
		// Flag 0 asks for the plain application list with no extra metadata, and the result
		// replaces activity.appList on each run.
		activity.appList = activity.packageManager.getInstalledApplications(0);
		int size = activity.appList.size();
		for (int i = 0; i < size; i++) {
			activity.appInfo = (ApplicationInfo) activity.appList.get(i);
			activity.cacheCleaner = new CacheCleaner();
			// The scan writes into activity fields, so the activity's own copies of appInfo,
			// cacheCleaner and cacheSize change while the loop runs.
			activity.cacheSize = activity.cacheCleaner.getPackageCacheSize(
					activity, activity.appInfo.packageName);
			// Packages whose size is 0 or less are skipped here, but they are still reported as
			// progress below.
			if (activity.cacheSize > 0) {
				activity.selectedItem = new AppInfo();
				if (activity.appInfo.loadIcon(activity.packageManager).equals(
						null)) {
					activity.selectedItem.setIcon(activity.packageManager
							.getDefaultActivityIcon());
				} else {

					activity.selectedItem.setIcon(activity.appInfo
							.loadIcon(activity.packageManager));
				}
				activity.selectedItem.setName(activity.appInfo.loadLabel(
						activity.packageManager).toString());
				activity.selectedItem.setSize(activity.cacheSize);
				activity.selectedItem.setPackageName(activity.appInfo.packageName);
				// A row is listed only if more than 300 seconds (300 * 1000 ms) have passed since
				// activity.resumeTime. At 200000 ms after resume, for example, the row is built
				// but not added.
				if (System.currentTimeMillis() - activity.resumeTime > 300 * 1000) {
					// The list shows while it fills, so its rows change on the UI thread only.
					final AppInfo item = activity.selectedItem;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							activity.cacheItems.add(item);
							activity.cacheAdapter.notifyDataSetChanged();
						}
					});
				}
			}
			// This runs for every package, with or without cache, so the scanning label moves
			// through the whole list.
			publishProgress((activity.appInfo.loadLabel(activity.packageManager))
					.toString());
		}
		return activity.cacheItems;

	}

	@Override
	protected void onPostExecute(List result) {
		// 显示结果并允许点击查看和清理
		activity.oneKeyButton.setEnabled(true);
		activity.refreshButton.setEnabled(true);
		// The summary takes the row count and the total from cacheAdapter, not from result, and
		// fills the tv_havecache template with the count and a human-readable total.
		if (result.size() > 0) {
			activity.noCacheView.setVisibility(View.GONE);
			activity.haveCacheView.setVisibility(View.VISIBLE);
			String cacheSum = activity.getResources().getString(
					R.string.tv_havecache);
			String totalNum = Formatter.formatFileSize(activity,
					activity.cacheAdapter.getTotalSize());
			activity.haveCacheView.setText(String.format(cacheSum,
					activity.cacheAdapter.getCount(), totalNum));
		} else {
			// The refresh button was enabled above; it is turned off again when nothing was found,
			// which leaves only oneKeyButton enabled.
			activity.refreshButton.setEnabled(false);
			activity.haveCacheView.setVisibility(View.VISIBLE);
			activity.haveCacheView.setText(R.string.tv_nocache);
			activity.noCacheView.setVisibility(View.VISIBLE);
			activity.noCacheView.setText(Html.fromHtml(activity.getResources()
					.getString(R.string.goodhabit)));
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		activity.haveCacheView.setVisibility(View.VISIBLE);

		String scanning = activity.getResources().getString(R.string.scanning);
		// onProgressUpdate runs on the UI thread, and values[0] is the label passed to
		// publishProgress, appended to the scanning text.
		activity.haveCacheView.setText(scanning + values[0]);

		try {
			activity.cacheListView.setVisibility(View.VISIBLE);
			activity.cacheListView.setAdapter(activity.cacheAdapter);
		} catch (Exception ignored) {
		}
		super.onProgressUpdate(values);
	}
}
