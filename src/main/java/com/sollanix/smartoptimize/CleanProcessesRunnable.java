/*
 * Calls killBackgroundProcess for each package that is cleanable, not protected and not the app's
 * own. It then reloads the process list through CleanManager and reports the count and the freed
 * memory in a toast. Available memory is read before and after the loop to measure the gain.
 * Setting ready back to true at the end lets OneKeyClickListener start another clean.
 */
package com.sollanix.smartoptimize;

import android.widget.Toast;

import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.model.ScanResult;

class CleanProcessesRunnable implements Runnable {

	final CleanThreadRunnable task;

	CleanProcessesRunnable(CleanThreadRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		double total = 0;
		long beforeMemory = task.listener.activity.getAvailableMemory();
		int cleaned = 0;
		for (ScanResult process : task.listener.activity.processList) {
			// The app's own package is never stopped, so it is not counted either.
			if (process.getCanClean() && !process.getProtected()
					&& !process.getPackageName().equals(task.listener.activity.ownPackage)) {
				cleaned++;
				task.listener.activity.killBackgroundProcess(process.getPackageName(),
						ProcessManagerActivity.activityManager);
			}
		}

		task.listener.activity.processList = new CleanManager(
				task.listener.activity).getCleanItems();
		ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		task.listener.activity.selectAllBox.setChecked(false);
		long afterMemory = task.listener.activity.getAvailableMemory();
		// Bytes are converted to megabytes and only a gain is shown. For example, 500,000,000
		// before and 604,857,600 after gives 100.0, while a drop leaves total at 0.
		if ((afterMemory - beforeMemory) / (1024.0 * 1024.0) > 0) {
			total = (afterMemory - beforeMemory) / (1024.0 * 1024.0);
		}
		String killedMsg = task.listener.activity.getResources().getString(
				R.string.sum_kill);
		Toast.makeText(task.listener.activity,
				String.format(killedMsg, cleaned + "",
						task.listener.activity.formatter.format(total) + "MB"),
				Toast.LENGTH_SHORT).show();
		task.listener.activity.updateMemoryText();
		task.listener.activity.ready = true;
	}
}
