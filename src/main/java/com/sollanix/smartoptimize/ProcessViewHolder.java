/*
 * Caches the child views of one process row. ProcessListAdapter.getView stores it in the row's tag
 * so that recycled rows skip findViewById.
 */
package com.sollanix.smartoptimize;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProcessViewHolder {

	final ProcessListAdapter adapter;
	
	public ProcessViewHolder(ProcessListAdapter adapter){this.adapter = adapter;}
	
	public ImageView icon;
	public ImageView protectIcon;
	public TextView nameView;
	public TextView infoView;
	public CheckBox checkBox;
}
