package com.sollanix.smartoptimize;

import android.widget.CompoundButton;

import com.sollanix.smartoptimize.model.ScanResult;

import java.util.Iterator;

/**
 * The select-all box sets or clears the clean flag on every listed process.
 */
class ProcessCheckAllListener implements CompoundButton.OnCheckedChangeListener {

	final ProcessManagerActivity activity;
	
	ProcessCheckAllListener(ProcessManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		// Only the entries whose state differs are written. The list is redrawn once after the
		// loop.
		if (isChecked) {
			Iterator iterator1 = activity.processList.iterator();
			while (iterator1.hasNext()) {
				ScanResult scanResult = (ScanResult) iterator1.next();
				if (!scanResult.getCanClean()) {
					scanResult.setCanClean(Boolean.valueOf(true));
				} 
			}
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		} else {
			Iterator iterator2 = activity.processList.iterator();
			while (iterator2.hasNext()) {
				ScanResult scanResult1 = (ScanResult) iterator2.next();
				if (scanResult1.getCanClean()) {
					scanResult1.setCanClean(Boolean.valueOf(false));
				}
			}
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		}
	}

}
