/*
 * Performs one optimize step per run and reports it to the handler with message code 1, 2 or 3.
 * Processes come first, because the cache branch needs an empty processList and the process branch
 * clears that list after its loop. A run after that takes the cache branch, which records the
 * cache size, frees storage and empties cachePackages. A run with neither processes nor cache
 * packages left sends 3.
 */
package com.sollanix.smartoptimize;

import android.os.Message;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.ScanResult;

import java.util.TimerTask;

class OptimizeWorkerTask extends TimerTask {

	final OptimizeProgressActivity activity;

	OptimizeWorkerTask(OptimizeProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		activity.cacheCount = activity.cachePackages.size();
		if (activity.processList.size() != 0) {
			for (ScanResult scanResult : activity.processList) {
				// killedCount is not reset in this method, so it grows across runs and counts
				// every entry, whatever the kill call does.
				activity.killedCount++;
				activity.currentProcess = scanResult.getLabel();
				activity.processKiller.killBackgroundProcess(scanResult.getPackageName(), activity.activityManager);
			}
			message.what = 1;
			activity.handler.sendMessage(message);
			activity.processList.clear();
		} else if (activity.processList.size() == 0 && activity.cacheCount != 0) {
			// 只有清理完进程以后才进行缓存的清理
			if (activity.cacheCount != 0) { // 判断缓存条目是否为0
				for (String packageName : activity.cachePackages) {
					activity.currentCache = packageName; // 获得正在删除哪个缓存。
				}
				activity.cachePackages.clear();
			}
			CacheCleaner.recordCleanedSize(activity, activity.cacheSize); // 保存本次清理的缓存大小
			activity.cacheCleaner.freeStorage(activity);
			message.what = 2;
			activity.handler.sendMessage(message);
		}

		else if (activity.processList.size() == 0 && activity.cacheCount == 0) {
			// 清理进程和缓存之后，都没有初始进程和缓存的时候的状态
			message.what = 3;
			activity.handler.sendMessage(message);
		}
	}
}
