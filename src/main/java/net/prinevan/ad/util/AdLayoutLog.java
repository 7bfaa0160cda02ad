/*
 * Writes log messages under one shared tag; info messages print only after setDebug(true) sets the
 * static flag, while errors always print.
 */
package net.prinevan.ad.util;

import android.util.Log;

public class AdLayoutLog {
	private static boolean DEBUG = false;
	
	public static final String TAG = "AdLayout";
	
	/**
	 * 打印接口
	 * @param value
	 */
	public static final void i(String value){
		if(DEBUG)Log.i(TAG, value);
	}
	
	public static final void e(String value){
		Log.e(TAG, value);
	}
	
	public static final void setDebug(boolean flag){
		AdLayoutLog.DEBUG = flag;
	}
}
