/*
 * Adds a two-item options menu to an activity. One item opens a confirmation dialog that leads to
 * a feedback email; the other opens the portal address in a viewer. All state is static, so
 * initialize must run with the activity, and both setters must be called, before the menu is used.
 * initialize also reads the app's label for the email subject.
 */
package com.lornelin.menuelib.rev1.CommonMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.lornelin.menuelib.rev1.R;

public class CommonMenu {

	public static final int	MENU_SELECT_FEED	= 0;
	public static final int	MENU_SELECT_PORTAL	= 1;

	public static String mAppName;
	public static Activity mActivity = null;
	static String mFeedbackMailAddress = null;
	static String mPortalUri = null;

	public static void setFeedbackMailAddress(String feedbackMailAddress) {
		mFeedbackMailAddress = feedbackMailAddress;
	}
	public static void setPortalUri(String portalUri) {
		mPortalUri = portalUri;
	}

	/**
	 * If the package lookup fails, the exception is swallowed and mAppName keeps its earlier
	 * value, which is null on first use.
	 */
	public static void initialize(Activity activity) {
		mActivity = activity;

		// このアプリのアプリケーション名
		final PackageManager packageManager = mActivity.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
			mAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		} catch (Exception e) {
		}

		Log.d("", mAppName);
	}

	public static void showPortal() {
		// Relies on setPortalUri having been called; the value is not checked here.
		Uri uri = Uri.parse(mPortalUri);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mActivity.startActivity(intent);
	}

	// コントロール
	public static boolean onCreateOptionsMenu(Menu menu) {
		// The item ids are the MENU_SELECT constants so onOptionsItemSelected can dispatch on
		// them; orders 0 and 1 place feedback first.
		menu.add(0, MENU_SELECT_FEED, 0, R.string.common_option_menu_feed).setIcon(R.drawable.common_option_ic_tab_feed);
		menu.add(0, MENU_SELECT_PORTAL, 1, R.string.common_option_menu_portal).setIcon(R.drawable.common_option_ic_tab_more_apps);
		return true;
	}

	/**
	 * Returns false only for ids this class did not add, so the host can fall back to its own
	 * handling.
	 */
	public static boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case MENU_SELECT_FEED:
		{
			String dialogBody = mActivity.getString(R.string.common_option_dialog_body);
			// The body resource is a format pattern; the feedback address is substituted into it.
			dialogBody = String.format(dialogBody, mFeedbackMailAddress);
			// 確認ダイアログボタン
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (whichButton) {
						case DialogInterface.BUTTON_POSITIVE: {
							String feedTitle = mActivity.getString(R.string.common_option_feed_title);
							feedTitle = String.format(feedTitle, mAppName);
							// フィードバックメール
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mFeedbackMailAddress, null));
							sendIntent.putExtra(Intent.EXTRA_TEXT, "");
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, feedTitle);
							mActivity.startActivity(sendIntent);
							break;
						}
						case DialogInterface.BUTTON_NEGATIVE: {
							break;
						}
						default: {
						}
					}
				}
			};
			// 確認ダイアログ
			AlertDialog.Builder dialogEdit = new AlertDialog.Builder(mActivity);
			dialogEdit.setTitle(R.string.common_option_dialog_title);
			dialogEdit.setMessage(dialogBody);
			dialogEdit.setIcon(R.drawable.common_option_ic_tab_feed);
			// Both buttons share one listener, which tells them apart by the button constant.
			dialogEdit.setPositiveButton(mActivity.getString(R.string.common_option_dialog_bt_ok), listener);
			dialogEdit.setNegativeButton(mActivity.getString(R.string.common_option_dialog_bt_cancel), listener);
			dialogEdit.show();
			break;
		}
		case MENU_SELECT_PORTAL: {
			showPortal();
			break;
		}
		default: {
			ret = false;
			break;
		}
		}
		return ret;
	}

}
