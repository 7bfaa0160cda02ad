/*
 * Updates the optimize screen for the three message codes sent by OptimizeWorkerTask. Code 1 shows
 * the process being stopped, and code 2 shows the freed memory and starts the cache-cleaning
 * display. Code 3 shows the final memory and cache results and cancels statusTimer. The counts,
 * sizes and names come from OptimizeProgressActivity fields that the worker fills before sending
 * each message, and any other code changes nothing beyond the call to super.
 */
package com.sollanix.smartoptimize;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

class OptimizeProgressHandler extends Handler {

	final OptimizeProgressActivity activity;

	OptimizeProgressHandler(OptimizeProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		double total = 0;
		switch (msg.what) {// 根据消息类型，更新用户界面
		case 1:
			// currentProcess holds the label of the last process the worker handled before it sent
			// message 1.
			activity.resultText.setText(activity.getResources().getString(R.string.stopprocess) + ": " + activity.currentProcess);
			break;
		case 2:

			OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
			activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
			activity.memoryAfter = OptimizeProgressActivity.memoryInfo.availMem;
			// Freed memory is shown only if processes were killed; a negative difference is shown as 0.
			if (activity.killedCount > 0 && activity.memoryAfter > activity.memoryBefore) {
				total = ((activity.memoryAfter - activity.memoryBefore) / (1024.0 * 1024.0));
			}
			String killedMsg = String.format(activity.getResources().getString(R.string.sum_kill), activity.killedCount + "",activity.decimalFormat.format(total) + "MB");
			activity.resultText.setText(killedMsg);

			activity.loadingView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.cachePanel.setVisibility(View.VISIBLE);
			activity.cacheText.setVisibility(View.VISIBLE);
			activity.cacheText.setText((activity.getResources().getString(R.string.cleaning) + activity.currentCache));
			// Integer division turns the cache count into a fixed step: 3 packages give 100 / 4 =
			// 25, and 0 gives 100.
			activity.progressBar.setProgress(100 / (activity.cacheCount + 1));
			break;
		case 3:

			OptimizeProgressActivity.memoryInfo = new ActivityManager.MemoryInfo();
			activity.activityManager.getMemoryInfo(OptimizeProgressActivity.memoryInfo);
			activity.memoryAfter = OptimizeProgressActivity.memoryInfo.availMem;
			// Unlike message 2, this difference is used whether or not anything was killed, and
			// only a positive value replaces the 0 in total.
			double freedMegabytes = ((activity.memoryAfter - activity.memoryBefore) / (1024.0 * 1024.0));

			if (freedMegabytes > 0) {
				total = freedMegabytes;
			}
			String killedMessage = String.format(activity.getResources().getString(R.string.sum_kill), activity.killedCount + "",activity.decimalFormat.format(total) + "MB");
			activity.resultText.setText(killedMessage);
			String cacheResult = "";
			// cacheSize is treated as bytes. A positive size fills the totalclearcache template
			// with its human-readable form; otherwise tv_nocache is shown.
			if (activity.cacheSize > 0) {
				String cleanTotalSize = Formatter.formatFileSize(activity,
						activity.cacheSize);
				cacheResult = String.format(activity.getResources()
						.getString(R.string.totalclearcache), cleanTotalSize);
			} else {
				cacheResult = activity.getResources().getString(
						R.string.tv_nocache);
			}

			activity.loadingView.setVisibility(View.GONE);

			activity.cachePanel.setVisibility(View.VISIBLE);
			activity.cacheText.setVisibility(View.VISIBLE);
			activity.cacheText.setText(cacheResult);

			// 取消手机状态更新
			activity.progressBar.setVisibility(View.GONE);
			// Only message 3 cancels statusTimer; messages 1 and 2 leave it running.
			activity.statusTimer.cancel();
			break;
		}

		super.handleMessage(msg);
	}
}
