/*
 * Delivers a loaded icon back through a Handler: handleMessage casts message.obj to a Drawable and
 * passes it, with the tag fixed at construction, to the callback.
 */
package com.sollanix.smartoptimize;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class AppIconHandler extends Handler {
	private final String tag;
	private final IconCallback callback;
	final ProcessIconLoader loader;
	
	AppIconHandler(ProcessIconLoader loader, IconCallback callback, String tag) {
		this.loader = loader;
		this.callback = callback; 
		this.tag = tag;
	} 
	
	@Override
	public void handleMessage(Message message) {
		callback.onDrawableLoaded((Drawable) message.obj, tag);
	}
}
