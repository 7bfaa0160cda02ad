/*
 * Holds one clean-data row's two text views, looked up once at inflation, and the adapter that
 * created them.
 */
package com.sollanix.smartoptimize.adapter;

import android.widget.TextView;

public final class CleanDataViewHolder {
	TextView sizeView;
	TextView dataView;
	final CleanDataListAdapter adapter;
	
	public CleanDataViewHolder(CleanDataListAdapter cleanDataAdapter) {
		adapter = cleanDataAdapter;
	}
}
