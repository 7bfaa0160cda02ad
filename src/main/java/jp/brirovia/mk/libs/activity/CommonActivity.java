/*
 * Base activity that adds a shared options menu with two actions: a feedback dialog that opens a
 * mail app addressed to a configurable address, and a more-apps web page opened through an
 * ACTION_VIEW intent. onCreate reads the app's label from the PackageManager into mAppName, which
 * later goes into the feedback mail subject. A subclass sets the feedback address through either
 * setFeedbackMailAddress overload before showFeedbackDialog is used.
 */
package jp.brirovia.mk.libs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import jp.brirovia.mk.libs.DrawableIds;
import jp.brirovia.mk.libs.MenuIds;
import jp.brirovia.mk.libs.StringIds;
import jp.brirovia.mk.libs.ViewIds;

public class CommonActivity extends Activity {
	/**
	 * The tag is taken from the runtime class, so a subclass logs under its own simple name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	public static final String MORE_APPS_URI = "http://moreapps.example/";

	/***********************************/
	/******* Getter and Setter *********/
	/***********************************/
	String mAppName = "";

	public String getAppName() {
		return mAppName;
	}

	/**
	 * Set only through the setFeedbackMailAddress overloads; it is read both into the dialog text
	 * and as the mailto recipient.
	 */
	String mFeedbackMailAddress = "";

	public String getFeedbackMailAddress() {
		return mFeedbackMailAddress;
	}

	/********************************/
	/********** Lifecycle ***********/
	/********************************/

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			final PackageManager pm = getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			// If the package lookup throws, mAppName keeps its initial value and the error is only
			// logged.
			mAppName = packageInfo.applicationInfo.loadLabel(pm).toString();
		} catch (final PackageManager.NameNotFoundException e) {
			Log.e(TAG, "AppName can't retrieve from PackageManager");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Keeps the superclass's return value and adds the common items to whatever the superclass
		// already put in the menu.
		final boolean result = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(MenuIds.common, menu);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Both handlers return true, which tells the framework that the selection was consumed.
		if (ViewIds.menu_select_feed == item.getItemId()) {
			return showFeedbackDialog();
		} else if (ViewIds.menu_select_portal == item.getItemId()) {
			return openMoreAppsPage();
		}
		// Unmatched items go to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/********************************/
	/**** Appication functions  *****/
	/********************************/
	public boolean openMoreAppsPage() {
		final Uri uri = Uri.parse(MORE_APPS_URI);

		startActivity(new Intent(Intent.ACTION_VIEW, uri));

		// Returns true without checking whether a viewer opened the page.
		return true;
	}

	protected void setFeedbackMailAddress(final int resourceId) {
		// Resolves the resource once, through getString, and stores the resulting text rather than
		// the id.
		mFeedbackMailAddress = getString(resourceId);
	}

	protected void setFeedbackMailAddress(final String feedbackMailAddress) {
		mFeedbackMailAddress = feedbackMailAddress;
	}

	public boolean showFeedbackDialog() {

		final String msg = String.format(getString(StringIds.common_option_dialog_body), mFeedbackMailAddress);

		// The title is passed as a resource id while the button labels are resolved first with
		// getString; AlertDialog.Builder accepts both forms.
		new AlertDialog.Builder(this).setTitle(StringIds.common_option_dialog_title).setMessage(msg).setIcon(DrawableIds.common_option_ic_tab_feed)
				.setPositiveButton(getString(StringIds.common_option_dialog_bt_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// mAppName and mFeedbackMailAddress are both read when OK is pressed, not
						// when the dialog is built.
						final String subject = String.format(getString(StringIds.common_option_feed_title), mAppName);

						// A mailto URI with only the address targets mail apps; if none can handle
						// it, nothing opens.
						final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mFeedbackMailAddress, null));
						intent.putExtra(Intent.EXTRA_TEXT, "");
						// The subject extra pre-fills the message; the recipient comes only from
						// the mailto URI.
						intent.putExtra(Intent.EXTRA_SUBJECT, subject);
						try {
							startActivity(intent);
						} catch (final ActivityNotFoundException e) {
							Log.e(TAG, "No mail app can send the feedback");
						}
					}
				}).setNegativeButton(getString(StringIds.common_option_dialog_bt_cancel), null).show();

		// Cancel has a null listener, so it only dismisses the dialog; the method returns true as
		// soon as the dialog is shown.
		return true;
	}
}
