/*
 * Flips the clean flag of the tapped process row and redraws the shared adapter, so repeated taps
 * alternately mark and unmark that process. The list position is used directly as an index into
 * activity.processList.
 */
package com.sollanix.smartoptimize;

import android.view.View;
import android.widget.AdapterView;

import com.sollanix.smartoptimize.model.ScanResult;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {

	final ProcessManagerActivity activity;
	
	ProcessItemClickListener(ProcessManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScanResult scanResult = activity.processList.get(position);
		if (scanResult.getCanClean()) {
			scanResult.setCanClean(false);
		} else {
			scanResult.setCanClean(true);
		}
		ProcessManagerActivity.processAdapter.notifyDataSetChanged();
	}

}
