/*
 * Runs after a refresh request to rebuild the activity's process list from a new CleanManager,
 * tell the adapter to redraw, and show available memory. ready is set to true only once all of
 * that is done.
 */
package com.sollanix.smartoptimize;

import com.sollanix.smartoptimize.clean.CleanManager;

class MemoryInfoUpdater implements Runnable {
	
	final RefreshTask task;
	
	MemoryInfoUpdater(RefreshTask task){this.task = task;}
	
	public void run() {
    	task.listener.activity.processList = new CleanManager(task.listener.activity).getCleanItems();
    	ProcessManagerActivity.processAdapter.notifyDataSetChanged();
      	ProcessManagerActivity.activityManager.getMemoryInfo(ProcessManagerActivity.memoryInfo); 
      	// availMem is in bytes, so 536870912 becomes 512.0 MB before formatting.
      	double availMem = Double.valueOf(ProcessManagerActivity.memoryInfo.availMem) / (1024*1024);
	   	task.listener.activity.memoryText.setText(task.listener.activity.formatter.format(availMem) + "MB");
		task.listener.activity.ready = true;
	}
}
