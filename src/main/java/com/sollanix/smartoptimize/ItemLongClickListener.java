/*
 * Opens one of two menus on a long press, chosen by whether the pressed row's package is
 * protected.
 */
package com.sollanix.smartoptimize;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ProcessManagerActivity activity;

	ItemLongClickListener(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The package is stored in a static field, shared by every ProcessManagerActivity
		// instance, before either menu method is called.
		ProcessManagerActivity.currentPackage = activity.processList.get(position).getPackageName();
		if (activity.isProtected(ProcessManagerActivity.currentPackage)) {
			// 弹出的菜单
			activity.showAppMenu();
		} else {
			activity.showItemMenu();
		}
		// Returning true marks the long press as consumed.
		return true;
	}
}
