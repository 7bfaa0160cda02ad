package com.sollanix.smartoptimize;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Loads one icon off the UI thread, caches it under its package name as a soft reference, then
 * passes it to the handler as message 0.
 */
class DrawableLoadThread extends Thread {

	DrawableLoadThread(ProcessIconLoader processIconLoader, String packageName,
			Handler handler) {
		owner = processIconLoader;
		this.packageName = packageName;
		this.handler = handler;
	}

	public void run() {
		Drawable drawable = ProcessIconLoader.getAppIcon(packageName);
		// The cache entry is stored before the message is sent, so a handler that looks up the
		// package name already finds it.
		owner.iconCache.put(packageName, new SoftReference<Drawable>(drawable));
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}

	private final String packageName;
	private final Handler handler;
	final ProcessIconLoader owner;
}
