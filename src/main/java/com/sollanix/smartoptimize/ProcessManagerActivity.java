/*
 * Screen that lists running processes for cleaning, shows available memory and offers per-app
 * actions: killing a process, opening its system settings page, and adding it to or removing it
 * from a protect list kept in a SQLite table. Views and listeners are built in onResume rather
 * than onCreate. The adapter, memory info, activity manager and current package are static, which
 * lets the separate listener classes reach them. After any change, processList is replaced
 * wholesale with CleanManager's items and the adapter is notified.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollanix.smartoptimize.clean.CleanManager;
import com.sollanix.smartoptimize.clean.SystemReceiverRegistry;
import com.sollanix.smartoptimize.db.CleanDbHelper;
import com.sollanix.smartoptimize.model.ScanResult;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.prinevan.ad.AdLayout;

public class ProcessManagerActivity extends Activity {

	private PackageManager packageManager;
	private final String settingsPackage = "com.android.settings";
	private final String appDetailsClass = "com.android.settings.InstalledAppDetails";
	private final String pkgExtraKey = "pkg";
	private final String pkgExtraName = "com.android.settings.ApplicationPkgName";
	final String ownPackage = "com.sollanix.smartoptimize";
	public static boolean fromSettings = false;
	public static boolean flag = false;
	/**
	 * Created once in onCreate and reused by every memory read. getMemoryInfo overwrites it in
	 * place, so its values always reflect the most recent query.
	 */
	static ActivityManager.MemoryInfo memoryInfo;
	private ListView listView;
	private TextView nameText;
	TextView memoryText;
	/**
	 * Guards against overlapping refreshes: RefreshClickListener starts a thread only while this
	 * is true and clears it when it does. onCreate and onResume set it back to true.
	 */
	boolean ready;
	CheckBox selectAllBox;
	/**
	 * Package that the item menus act on. showItemMenu and showAppMenu read it without checking
	 * it, so it must hold a package name before either one is called.
	 */
	static String currentPackage;
	SharedPreferences prefs;
	private ImageView refreshButton;
	private Button oneKeyButton;
	Handler handler;
	ProcessIconLoader iconLoader;
	List<ScanResult> processList = new ArrayList<ScanResult>();
	static ProcessListAdapter processAdapter;
	private CleanDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Skin index read from preferences in onCreate. setContentView and initViews use it to pick
	 * the layout, the selectors and the text colours.
	 */
	static int skinNo = 0;
	static ActivityManager activityManager;
	private AdLayout adLayout;

	/**
	 * Formats megabyte values with two decimals, for example 123.456 becomes 123.46.
	 */
	DecimalFormat formatter = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the static exit hints of the other two screens, so their press-twice-to-exit
		// check starts again from the first press.
		SystemOptimizeActivity.exitHint = true;
		MainActivity.exitHint = true;
		prefs = this.getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		skinNo = prefs.getInt("skinNo", 0);
		this.setContentView(SkinResources.getLayout(skinNo));
		SystemReceiverRegistry.initReceiverLists(this);
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		adLayout = (AdLayout) this.findViewById(R.id.adlayout);
		adLayout.setAdLayoutListener(new ProcessAdListener(this));
		ready = true;
		handler = new Handler();
	}

	/**
	 * Looks up the views, applies the skin and wires every listener. Because onResume calls it
	 * each time, each return to the screen creates a new adapter and icon loader and replaces the
	 * earlier listeners.
	 */
	private void initViews() {
		packageManager = this.getApplication().getPackageManager();
		memoryText = (TextView) this.findViewById(R.id.memoryvalue);
		nameText = (TextView) this.findViewById(R.id.textname);
		oneKeyButton = (Button) findViewById(R.id.onekey);
		listView = (ListView) this.findViewById(R.id.listinfo);
		selectAllBox = (CheckBox) findViewById(R.id.selectall);
		refreshButton = (ImageView) this.findViewById(R.id.refersh);
		oneKeyButton.setBackgroundResource(SkinResources
				.getOnekeySelector(skinNo));
		refreshButton.setBackgroundResource(SkinResources
				.getRefreshSelector(skinNo));
		// Only skins 3 and 6 override the text colours; every other skin keeps the colours from
		// its layout.
		if (skinNo == 3) {
			memoryText.setTextColor(Color.WHITE);
			nameText.setTextColor(Color.WHITE);
		} else if (skinNo == 6) {
			oneKeyButton.setTextColor(Color.parseColor("#b8fffe"));
			memoryText.setTextColor(Color.parseColor("#b8fffe"));
			nameText.setTextColor(Color.parseColor("#b8fffe"));
		}
		processAdapter = new ProcessListAdapter(this, this);
		iconLoader = new ProcessIconLoader(this);
		listView.setAdapter(processAdapter);
		oneKeyButton.setOnClickListener(new OneKeyClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnItemClickListener(new ProcessItemClickListener(this));
		selectAllBox
				.setOnCheckedChangeListener(new ProcessCheckAllListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initViews must run before updateMemoryText, because memoryText is assigned there.
		initViews();
		updateMemoryText();
		ready = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adLayout != null) {
			adLayout.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		MainActivity.exitHint = true;
		super.onPause();
	}

	/**
	 * Inserts the package into the protect table, closes the helper and the database, then reloads
	 * processList from CleanManager so the change shows in the list. No check for an existing row
	 * is made before the insert.
	 */
	final void addToProtectList(String packageName) {
		dbHelper = new CleanDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("protect", packageName);
		database.insert(dbHelper.protectTable, null, contentValues);
		contentValues.clear();
		dbHelper.close();
		database.close();
		CleanManager cleanManager = new CleanManager(this);
		processList = cleanManager.getCleanItems();
		processAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when at least one row in the protect table matches the package name exactly.
	 * The name is passed as a bound argument rather than being concatenated into the SQL.
	 */
	final boolean isProtected(String packageName) {
		boolean isExist = false;
		StringBuilder sql = new StringBuilder("select * from ");
		dbHelper = new CleanDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		sql.append(dbHelper.protectTable).append(" where protect=?");
		String[] conditons = { packageName };
		Cursor cursor = database.rawQuery(sql.toString(), conditons);
		int count = cursor.getCount();
		if (count > 0) {
			isExist = true;
		}
		cursor.close();
		dbHelper.close();
		database.close();
		return isExist;
	}

	/**
	 * Kills the package's background processes, except for this app's own package, then reloads
	 * the list and shows a toast with the memory gained. Above Android 2.1,
	 * killBackgroundProcesses is called through reflection; older versions use restartPackage. Any
	 * reflection failure is printed, and the refresh and toast still run.
	 */
	final void killProcessAndRefresh(String packageName) {
		long memoryBefore = getAvailableMemory();
		if (!packageName.equals(ownPackage)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				try {
					String mName = "killBackgroundProcesses";
					Class<?> mClass = activityManager.getClass();
					Class<?>[] mTypes = new Class[] { String.class };
					Method method = mClass.getMethod(mName, mTypes);
					Object[] mParams = new Object[] { packageName };
					method.invoke(activityManager, mParams);
				} catch (Exception e) {

					e.printStackTrace();
					System.out.println("i have trouble");
				}
			} else {
				activityManager.restartPackage(packageName);
			}
		}
		CleanManager cleanManager = new CleanManager(this);
		processList = cleanManager.getCleanItems();
		processAdapter.notifyDataSetChanged();
		long memoryAfter = getAvailableMemory();
		// Gain in MiB is the change in availMem. For example, 500000000 bytes before and 510485760
		// after gives 10485760 / 1048576 = 10.00. A negative difference is clamped to 0 on the
		// next lines.
		double freedMegabytes = ((double) (memoryAfter - memoryBefore)) / 1048576;
		if (freedMegabytes <= 0) {
			freedMegabytes = 0;
		}
		Resources res = getResources();
		// The count in the message is fixed at one, since each call handles a single package.
		String killProcessNum = "1";
		String sumMemoryNum = formatter.format(freedMegabytes);
		String sumKill = res.getString(R.string.sum_kill);
		// sum_kill is a format string that takes the process count and then the formatted megabyte
		// text, with "MB" appended to the second argument.
		String sum_result = String.format(sumKill, killProcessNum, sumMemoryNum
				+ "MB");
		this.updateMemoryText();
		Toast toast = Toast.makeText(this, sum_result, Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * On Android 2.3 and later, opens the standard app-details screen through a package: URI.
	 * Before that, it starts the settings app's InstalledAppDetails class directly and passes the
	 * package under the extra key that release reads: "pkg" on 2.2, and the longer key on earlier
	 * versions.
	 */
	final void openAppSettings(String packageName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent intent = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
			this.startActivity(intent);
		} else {
			String extraKey;
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
				extraKey = pkgExtraKey;
			} else {
				extraKey = pkgExtraName;
			}
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setClassName(settingsPackage, appDetailsClass);
			intent.putExtra(extraKey, packageName);
			this.startActivity(intent);
		}

	}

	/**
	 * Deletes every protect row whose value equals the package, so duplicate rows go in one call,
	 * then reloads the list and notifies the adapter.
	 */
	final void removeFromProtectList(String packageName) {
		dbHelper = new CleanDbHelper(this, "systemoptimize.db", null, 1);
		database = dbHelper.getWritableDatabase();
		String whereClause = "protect=?";
		String[] whereArgs = { packageName };
		database.delete(dbHelper.protectTable, whereClause, whereArgs);
		dbHelper.close();
		database.close();
		CleanManager cleanManager = new CleanManager(this);
		processList = cleanManager.getCleanItems();
		processAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows available memory in MB with two decimals. For example, 1073741824 bytes gives
	 * 1024.00MB.
	 */
	final void updateMemoryText() {
		activityManager.getMemoryInfo(memoryInfo);
		long availMemory = memoryInfo.availMem;
		double availMegabytes = (double) availMemory / 1048576;
		memoryText.setText(formatter.format(availMegabytes) + "MB");
	}

	/**
	 * Refreshes the shared memoryInfo and returns availMem in bytes; killProcessAndRefresh calls
	 * it before and after a kill to measure the gain.
	 */
	final long getAvailableMemory() {
		activityManager.getMemoryInfo(memoryInfo);
		long availMemory = memoryInfo.availMem;
		return availMemory;
	}

	/**
	 * Uses the same kill logic as killProcessAndRefresh, but with an ActivityManager passed in by
	 * the caller. It does no list reload, memory measurement or toast.
	 */
	public void killBackgroundProcess(String processName,
			ActivityManager activityManager) {
		if (!processName.equals(ownPackage)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				try {
					String mName = "killBackgroundProcesses";
					Class<?> mClass = activityManager.getClass();
					Class<?>[] mTypes = new Class[] { String.class };
					Method mMethod = mClass.getMethod(mName, mTypes);
					Object[] mParams = new Object[] { processName };
					mMethod.invoke(activityManager, mParams);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("i have trouble");
				}
			} else {
				activityManager.restartPackage(processName);
			}
		}

	}

	/**
	 * Builds a dialog titled with currentPackage's icon and label that lists the longclickitem1
	 * options, handled by ProcessOptionDialogListener. If the package is not installed, a tip
	 * toast is shown instead and no dialog appears.
	 */
	final void showItemMenu() {
		ProcessOptionDialogListener itemClickListener = new ProcessOptionDialogListener(
				this);
		try {
			Drawable currIcon = packageManager
					.getApplicationIcon(currentPackage);
			CharSequence currName = packageManager.getApplicationLabel(packageManager
					.getApplicationInfo(currentPackage,
							PackageManager.GET_SHARED_LIBRARY_FILES));
			Builder builder = new Builder(this);
			builder.setIcon(currIcon);
			builder.setTitle(currName);
			builder.setItems(R.array.longclickitem1, itemClickListener);
			builder.create().show();
		} catch (NameNotFoundException e) {
			Toast mToast = Toast.makeText(this, R.string.lookdetails_tip, Toast.LENGTH_SHORT);
			mToast.show();
			e.printStackTrace();
		}
	}

	/**
	 * Works the same way as showItemMenu, but lists the longclickitem2 options and handles them
	 * with ProcessOptionDialogAltListener.
	 */
	final void showAppMenu() {
		ProcessOptionDialogAltListener itemClickListener = new ProcessOptionDialogAltListener(
				this);
		try {
			Drawable currIcon = packageManager
					.getApplicationIcon(currentPackage);
			CharSequence currName = packageManager.getApplicationLabel(packageManager
					.getApplicationInfo(currentPackage,
							PackageManager.GET_SHARED_LIBRARY_FILES));
			Builder builder = new Builder(this);
			builder.setIcon(currIcon);
			builder.setTitle(currName);
			builder.setItems(R.array.longclickitem2, itemClickListener);
			builder.create().show();
		} catch (NameNotFoundException e) {
			Toast mToast = Toast.makeText(this, R.string.lookdetails_tip, Toast.LENGTH_SHORT);
			mToast.show();
			e.printStackTrace();
		}
	}
}
