/*
 * Builds an alert dialog that asks the user to open a market URL, and keeps it from being shown
 * twice at once. The Builder sets the icon, the title, non-cancelable mode and two buttons in
 * build(). ReviewDialog.show() displays the dialog only while the Builder's mIsShow flag is false.
 * Either button clears the flag, so the dialog can be shown again. setMarketUrl must be called
 * before the positive button is pressed.
 */
package jp.brirovia.mk.libs.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.brirovia.mk.libs.StringIds;

public class ReviewDialog {
	private Builder mBuilder;

	ReviewDialog(Builder builder) {
		mBuilder = builder;
	}

	public void show() {
		// The flag lives in the Builder, so every ReviewDialog built from the same Builder shares
		// it.
		if (!mBuilder.mIsShow) {
			mBuilder.mIsShow = true;
			mBuilder.show();
		}
	}

	/**
	 * レビューダイアログ
	 */
	public static class Builder extends AlertDialog.Builder {
		boolean mIsShow = false;
		String mMarketUrl;
		Activity mActivity;

		public Builder(Activity context) {
			super(context);
			mActivity = context;
		}

		public ReviewDialog build() {
			// setCancelable(false) stops back-key dismissal, which would skip the button handlers,
			// the only places where mIsShow is cleared.
			this.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(StringIds.review_dialog_title).setCancelable(false)
					.setPositiveButton(StringIds.review_btn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse(mMarketUrl);
									Intent intent = new Intent(Intent.ACTION_VIEW,
											uri);
									mActivity.startActivity(intent);
									mIsShow = false;
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									mIsShow = false;
								}
							});

			return new ReviewDialog(this);
		}

		/**
		 * マーケットURLです
		 * 
		 * @param marketUrl
		 */
		public void setMarketUrl(String marketUrl) {
			mMarketUrl = marketUrl;
		}
	}
}
