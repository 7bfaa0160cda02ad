/*
 * Sets or clears the clean flag on every entry in the owning activity's process list so that it
 * matches the select-all checkbox, then tells the shared static adapter to redraw. It reads
 * activity.processList each time it fires, so it always works on the list the activity assigned
 * most recently, even if that list was replaced after a kill or a protect-list change.
 */
package com.sollanix.smartoptimize;

import android.widget.CompoundButton;

import com.sollanix.smartoptimize.model.ScanResult;

import java.util.Iterator;

class ProcessCheckAllListener implements CompoundButton.OnCheckedChangeListener {

	final ProcessManagerActivity activity;
	
	ProcessCheckAllListener(ProcessManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		if (isChecked) {
			Iterator<ScanResult> iterator = activity.processList.iterator();
			while (iterator.hasNext()) {
				ScanResult scanResult = iterator.next();
				if (!scanResult.getCanClean()) {
					scanResult.setCanClean(true);
				} 
			}
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		} else {
			Iterator<ScanResult> iterator = activity.processList.iterator();
			while (iterator.hasNext()) {
				ScanResult scanResult = iterator.next();
				if (scanResult.getCanClean()) {
					scanResult.setCanClean(false);
				}
			}
			ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		}
	}

}
