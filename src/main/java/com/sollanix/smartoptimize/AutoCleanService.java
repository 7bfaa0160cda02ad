package com.sollanix.smartoptimize;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Started at boot while auto clean is on. It keeps AutoCleanReceiver getting the minute tick,
 * which only a receiver registered at run time gets, until the service ends.
 */
public class AutoCleanService extends Service {

	private AutoCleanReceiver autoCleanReceiver;
	private HandlerThread receiverThread;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The clean waits for package-size callbacks that come on the main thread, so the receiver
		// runs on a thread of its own.
		receiverThread = new HandlerThread("AutoCleanService");
		receiverThread.start();
		autoCleanReceiver = new AutoCleanReceiver();
		// The Handler makes onReceive run on receiverThread's looper, not on the main thread.
		registerReceiver(autoCleanReceiver, new IntentFilter(Intent.ACTION_TIME_TICK), null,
				new Handler(receiverThread.getLooper()));
	}

	@Override
	public void onDestroy() {
		// Ticks stop before the thread's looper quits, so none is posted to a looper that has
		// ended.
		unregisterReceiver(autoCleanReceiver);
		receiverThread.quit();
		super.onDestroy();
	}
}
