/*
 * Shows the cache list screen: onCreate loads preferences, builds the views with skin-dependent
 * backgrounds and text colors, binds the listeners and attaches the ad listener. Each onStart then
 * empties the item list and runs CacheLoadTask. The refresh, one-key and clean-data buttons each
 * start a runnable on a new thread, but only while canRefresh is true. The click sets the flag
 * false, and onCreate and onResume set it true again. A long press on a list item opens the system
 * app-details screen for that item's package, and Flurry sessions are opened in onStart and closed
 * in onStop.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollanix.smartoptimize.adapter.CacheListAdapter;
import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.AppInfo;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import net.prinevan.ad.AdLayout;

/**
 * Acts as its own click and long-click listener, and onClick tells the three buttons apart by view
 * id.
 */
public class CacheManagerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	TextView noCacheView, haveCacheView;
	ImageView refreshButton;
	Button oneKeyButton;
	private Button cleanButton;
	ListView cacheListView;
	PackageManager packageManager;
	CacheCleaner cacheCleaner;
	long resumeTime, cacheSize;
	/**
	 * cacheItems is created once in initViews and is the list handed to CacheListAdapter.
	 */
	List appList, cacheItems;
	ApplicationInfo appInfo;
	AppInfo selectedItem;
	CacheListAdapter cacheAdapter;
	boolean canRefresh; // 是否可以扫描缓存
	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper.
	 */
	Handler handler;
	private AdLayout adLayout;// 广告
	SharedPreferences prefs;

	/**
	 * 加载界面控件、适配器
	 */
	private void initViews() {
		// 加载界面控件
		noCacheView = (TextView) findViewById(R.id.no_cache);
		haveCacheView = (TextView) findViewById(R.id.have_cache);
		refreshButton = (ImageView) findViewById(R.id.re_fresh);
		// Refresh and one-key stay disabled until CacheLoadTask has finished its scan.
		refreshButton.setEnabled(false);
		oneKeyButton = (Button) findViewById(R.id.one_key);
		oneKeyButton.setEnabled(false);
		cleanButton = (Button) findViewById(R.id.clean_data);
		cacheListView = (ListView) findViewById(R.id.cache_list);
		// 初始化列表数据适配器
		cacheItems = new ArrayList();
		cacheAdapter = new CacheListAdapter(this, cacheItems);

		// skinNo defaults to 0 when unset, and the same number picks each background selector
		// through SkinResources.
		int skinNo = prefs.getInt("skinNo", 0);
		refreshButton.setBackgroundResource(SkinResources.getRefreshSelector(skinNo));
		cleanButton.setBackgroundResource(SkinResources.getCleanDataButton(skinNo));
		oneKeyButton.setBackgroundResource(SkinResources.getOnekeySelector(skinNo));

		// Only skins 3, 6, 10 and 11 override text colors, and every other skin keeps the layout's
		// colors; skin 3 changes the two labels but leaves the one-key button's text color as it
		// is.
		if (skinNo == 3) {
			haveCacheView.setTextColor(Color.WHITE);
			noCacheView.setTextColor(Color.WHITE);
		} else if (skinNo == 6) {
			oneKeyButton.setTextColor(Color.parseColor("#b8fffe"));
			haveCacheView.setTextColor(Color.parseColor("#b8fffe"));
			noCacheView.setTextColor(Color.parseColor("#b8fffe"));
		} else if (skinNo == 10) {
			oneKeyButton.setTextColor(Color.parseColor("#fdfdfd"));
			haveCacheView.setTextColor(Color.parseColor("#fdfdfd"));
			noCacheView.setTextColor(Color.parseColor("#fdfdfd"));
		} else if (skinNo == 11) {
			oneKeyButton.setTextColor(Color.WHITE);
			haveCacheView.setTextColor(Color.WHITE);
			noCacheView.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 打开应用详细信息的界面
	 * 
	 * @param context
	 * @param packageName
	 */
	private void openAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		// From API 9 the public app-details settings action is used, with a URI built as
		// package:<packageName>.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(uri);
		} else {
			// Before API 9 the settings InstalledAppDetails screen is opened by class name: on API
			// 8 it gets the package name in the "pkg" extra, and on older releases in the
			// "com.android.settings.ApplicationPkgName" extra.
			final String className = "com.android.settings.ApplicationPkgName";
			final String appPkgName = (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg"
					: className);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	/**
	 * 绑定界面事件监听
	 */
	private void bindListeners() {
		refreshButton.setOnClickListener(this);
		oneKeyButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		cacheListView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		/**
		 * 重新扫描
		 */
		if (v.getId() == R.id.re_fresh) {
			// canRefresh lets only one of the three background jobs start at a time, and further
			// taps do nothing until the flag is set true again, which onResume does.
			if (canRefresh) {
				canRefresh = false;
				CacheManagerPostRunnable post = new CacheManagerPostRunnable(
						this);
				new Thread(post).start();
			}
		}
		/**
		 * 一键扫描
		 */
		if (v.getId() == R.id.one_key) {
			if (canRefresh) {
				canRefresh = false;
				CacheManagerScanRunnable runnable = new CacheManagerScanRunnable(
						this);
				new Thread(runnable).start();
			}
		}
		/**
		 * 一键清理
		 */
		if (v.getId() == R.id.clean_data) {
			if (canRefresh) {
				canRefresh = false;
				CleanDataLaunchPostRunnable post = new CleanDataLaunchPostRunnable(
						this);
				new Thread(post).start();
			}
		}
	}

	/**
	 * The start time of a clean, which CacheCleanTask turns into the elapsed time it shows.
	 */
	long cleanTime = 100L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the static exitHint flags of SystemOptimizeActivity and MainActivity before the
		// activity is set up, and onPause sets MainActivity's flag again.
		SystemOptimizeActivity.exitHint = true;
		MainActivity.exitHint = true;
		super.onCreate(savedInstanceState);
		// Private to the app; this file name differs from the "bbmf_hyman" file read at boot.
		prefs = getSharedPreferences("com.sollanix.smartoptimize", MODE_PRIVATE);
		setContentView(R.layout.cachemanager);
		// initViews reads skinNo from prefs, so prefs must be assigned before this call.
		initViews();
		bindListeners();
		adLayout = (AdLayout) findViewById(R.id.adlayout);
		adLayout.setAdLayoutListener(new CacheManagerAdListener(this));
		// Jobs may start only once the views and listeners exist.
		canRefresh = true;
		// 初始化属性
		handler = new Handler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the ad view release its resources together with the activity.
		if (adLayout != null)
			adLayout.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedItem = cacheAdapter.getItemAt(position);
		openAppDetails(this, selectedItem.getPackageName());
		// Returning false reports the long press as not consumed.
		return false;
	}

	@Override
	protected void onPause() {
		MainActivity.exitHint = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen re-enables the button jobs, even if an earlier click left
		// canRefresh false.
		resumeTime = 0;
		canRefresh = true;
	}

	@Override
	protected void onStart() {
		// The session is keyed by a string resource and is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this,
				this.getResources().getString(R.string.flurryKey));
		// 初始化PackageManager
		packageManager = getPackageManager();
		// 初始化UI
		cacheItems.clear();
		// The list is emptied before each load so rows from an earlier visit are not kept, and the
		// task receives the single argument 0.
		CacheLoadTask loadTask = new CacheLoadTask(this);
		loadTask.execute(new Integer[] { 0 });
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
