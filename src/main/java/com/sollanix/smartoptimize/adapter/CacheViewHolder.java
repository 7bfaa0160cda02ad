/*
 * Holds one cache row's views, looked up once when the row is inflated, so that CacheListAdapter
 * can refill recycled rows; adapter is the adapter that created it.
 */
package com.sollanix.smartoptimize.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CacheViewHolder {
	ImageView appIcon;
	TextView appName;
	TextView appSize;
	RelativeLayout container;
	final CacheListAdapter adapter;

	public CacheViewHolder(CacheListAdapter listAdapter) {
		adapter = listAdapter;
	}
}
