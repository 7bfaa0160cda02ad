/*
 * Application subclass that calls ACRA.init for crash reporting at the start of onCreate, before
 * the framework's own onCreate runs.
 */
package jp.brirovia.mk.libs.activity;

import android.app.Application;

import org.acra.ACRA;

public class BaseApplication extends Application {

	// ACRA crash reporting
	@SuppressWarnings("unused")
	@Override
	public void onCreate() {
		ACRA.init(this);
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

}
