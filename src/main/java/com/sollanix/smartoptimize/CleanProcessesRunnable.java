package com.sollanix.smartoptimize;

import android.widget.Toast;

import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.List;

/**
 * Kills cleanable, unprotected processes, reloads the list and toasts the count and freed memory.
 */
class CleanProcessesRunnable implements Runnable {

	final CleanThreadRunnable outer;

	CleanProcessesRunnable(CleanThreadRunnable c) {
		outer = c;
	}

	@Override
	public void run() {
		double total = 0;
		long beforeMemory = outer.outer.activity.getAvailableMemory();
		int cleaned = 0;
		for (ScanResult process : (List<ScanResult>) outer.outer.activity.processList) {
			// The app's own package is never stopped, so it is not counted either.
			if (process.getCanClean() && !process.getProtected()
					&& !process.getPackageName().equals(outer.outer.activity.ownPackage)) {
				cleaned++;
				outer.outer.activity.killBackgroundProcess(process.getPackageName(),
						ProcessManagerActivity.activityManager);
			}
		}

		// The list is replaced before the adapter is notified, so the adapter must read through
		// the activity's processList.
		outer.outer.activity.processList = new CleanManager(
				outer.outer.activity).getCleanItems();
		ProcessManagerActivity.processAdapter.notifyDataSetChanged();
		outer.outer.activity.selectAllBox.setChecked(false);
		long afterMemory = outer.outer.activity.getAvailableMemory();
		// Freed memory under zero is reported as 0 MB.
		if ((afterMemory - beforeMemory) / (1024.0 * 1024.0) > 0) {
			total = (afterMemory - beforeMemory) / (1024.0 * 1024.0);
		}
		String killedMsg = outer.outer.activity.getResources().getString(
				R.string.sum_kill);
		Toast.makeText(outer.outer.activity,
				String.format(killedMsg, cleaned + "",
						outer.outer.activity.formatter.format(total) + "MB"),
				Toast.LENGTH_SHORT).show();
		outer.outer.activity.updateMemoryText();
		// Re-enables the one-key button guard once cleaning is done.
		outer.outer.activity.ready = true;
	}
}
