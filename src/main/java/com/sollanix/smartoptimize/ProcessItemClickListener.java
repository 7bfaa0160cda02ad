package com.sollanix.smartoptimize;

import android.view.View;
import android.widget.AdapterView;

import com.sollanix.smartoptimize.model.ScanResult;

/**
 * A tap toggles the clean selection of the tapped row.
 */
class ProcessItemClickListener implements AdapterView.OnItemClickListener {

	final ProcessManagerActivity activity;
	
	ProcessItemClickListener(ProcessManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the activity's current processList, so the list must match what the
		// adapter is showing.
		ScanResult scanResult = (ScanResult) activity.processList.get(position);
		if (scanResult.getCanClean()) {
			ScanResult scanResult1 = (ScanResult) activity.processList.get(position);
			scanResult1.setCanClean(Boolean.valueOf(false));
		} else {
			ScanResult scanResult1 = (ScanResult) activity.processList.get(position);
			scanResult1.setCanClean(Boolean.valueOf(true));
		}
		ProcessManagerActivity.processAdapter.notifyDataSetChanged();
	}

}
