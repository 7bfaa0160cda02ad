/*
 * Fetches application icons from the package manager, either directly through the static
 * getAppIcon lookup or through loadIcon, which checks a soft-reference cache and otherwise starts
 * a background DrawableLoadThread. The constructor stores the package manager in a static field,
 * so getAppIcon works only after at least one instance has been built.
 */
package com.sollanix.smartoptimize;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ProcessIconLoader {
	
	private static PackageManager packageManager;
	/**
	 * Maps a package name to a SoftReference to its Drawable. If the garbage collector has cleared
	 * that Drawable, the key stays in the map, and loadIcon then falls through and starts a fresh
	 * load instead of returning the cached value.
	 */
	HashMap iconCache = new HashMap();
	
	public ProcessIconLoader(Context context){
		Context application = context.getApplicationContext();
		PackageManager manager = application.getPackageManager();
		packageManager = manager;
	}
	
	public  static Drawable getAppIcon(String packageName){
		Drawable icon;
		try {
			icon = packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = null;
			e.printStackTrace();
		}
		return icon;
	}
	
	// Returns a cached icon if still available; otherwise loads it in the background and returns null.
	public Drawable loadIcon(String packageName, IconCallback iconCallback ) {
		
		if (iconCache.containsKey(packageName)) {
			SoftReference temp = (SoftReference) iconCache.get(packageName);
			Drawable cachedIcon = (Drawable) temp.get();
			if (cachedIcon != null){
				return cachedIcon;
			}
		}
		AppIconHandler appIconHandler = new AppIconHandler(this, iconCallback, packageName); 
		new DrawableLoadThread(this, packageName, appIconHandler).start();
		return null;
	}
}
