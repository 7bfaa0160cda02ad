/*
 * Uses a counter kept in shared preferences to decide whether to show a prompt dialog on this
 * call, and shows it with three buttons. Each needToShow call increments and saves the request
 * count. It returns true only when the new count matches an entry in the count list and the stored
 * needToShow flag is still true. Try now and never show again clear that flag; try later leaves it
 * set. The chosen action is read back later through getResult.
 */
package com.lornelin.menuelib.rev1.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelin.menuelib.rev1.R;

public class CheatDialog {

	public static final int	RESULT_NULL = 0;
	public static final int	RESULT_SHOWING = 1;
	public static final int	RESULT_TRY_NOW = 2;
	public static final int	RESULT_TRY_LATER = 3;
	public static final int	RESULT_NEVER_SHOW_AGAIN = 4;

	/**
	 * Returns null when no dialog is due, so callers must check before calling getResult;
	 * needToShow has already advanced the stored count either way.
	 */
	static public Builder show(Activity activity, Drawable icon, String accountName) {
    	Builder dialog = new Builder(activity);
    	if (dialog.needToShow() == false) {
    		dialog = null;
    	} else {
    		dialog.setIcon(icon);
    		dialog.setAccountName(accountName);
    		dialog.show();
    	}

		return dialog;
	}

	static public class Builder extends AlertDialog.Builder {

	    /**
	     * The preference file name and keys locate the stored state; changing them resets every
	     * user's count and flag.
	     */
	    static final String SHAREDPREFERENCES_REVIEW_DIALOG = "com.lornelin.menuelib.rev0.Dialog.CheatDialog";
	    static final String SHAREPREFERENCES_NEEDTOSHOW = "needToShow";
	    static final String SHAREPREFERENCES_REQUESTSHOWCOUNT = "requestShowCount";

		private Activity mActivity = null;
		AlertDialog mDialog = null;
		/**
		 * Counts at which the dialog is due: by default the 6th, 8th, 12th, 15th and 20th request,
		 * and never after 20.
		 */
		private int[] mShowDialogCounts = {6, 8, 12, 15, 20};
		private Drawable mIcon = null;
		private String mTitle = null;
		private String mAccountName = null;
		private String mMessage = null;
		/**
		 * Holds the count computed by needToShow; show uses it to pick the message, so needToShow
		 * should run first.
		 */
		private int mRequestShowCount = 1;
		/**
		 * Goes from RESULT_NULL to RESULT_SHOWING when shown, then to a button's result when
		 * pressed; it stays RESULT_SHOWING if the dialog closes any other way.
		 */
		int mResult;

		public Builder(Context activity) {
			super(activity);
			mActivity = (Activity) activity;
			mResult = RESULT_NULL;
		}
		/**
		 * チートダイアログを表示するカウントの配列を登録
		 * @return CheatDialog.Builder オブジェクト
		 */
		public Builder setShowDialogCounts(int[] showDialogCounts) {
			mShowDialogCounts = showDialogCounts;
			return this;
		}
		/**
		 * アイコンを登録
		 * @param Drawable
		 * @return CheatDialog.Builder オブジェクト
		 */
		public Builder setIcon(Drawable icon) {
			mIcon = icon;
			return this;
		}
		/**
		 * タイトルを登録
		 * @param Sting
		 * @return CheatDialog.Builder オブジェクト
		 */
		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}
		/**
		 * アカウント名を登録
		 * @param Sting
		 * @return CheatDialog.Builder オブジェクト
		 */
		public Builder setAccountName(String accountName) {
			mAccountName = accountName;
			return this;
		}
		/**
		 * メッセージを登録
		 * @param Sting
		 * @return CheatDialog.Builder オブジェクト
		 */
		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}
		/**
		 * ユーザアクションの結果を取得（ダイアログは表示中に不確定。ダイアログを抜けた後に結果を返す）
		 */
		public int getResult() {
			Log.d("CheatDialog.Builder", "result = " + mResult);
			return mResult;
		}
		/**
		 * ダイアログを表示すべきかチェック
		 * @return true=表示すべき
		 */
		public boolean needToShow() {

			// The count is incremented and saved before the flag is checked, so every call counts
			// as a request even after the dialog is turned off. Example with the default list: a
			// stored 5 becomes 6, which matches, so the result is true if the flag is still set.
			boolean ret = false;

			// リクエストカウント増加
			mRequestShowCount = loadRequestShowCount(mActivity) + 1;
			// リクエストカウントを保存
			saveRequestShowCount(mActivity, mRequestShowCount);

			// 既にダイアログ表示済みか
			if (loadNeedToShow() == false) {
				ret = false;
			} else {
				// 表示すべきカウントか
				for (int showCount : mShowDialogCounts) {
					if (mRequestShowCount == showCount) {
						ret = true;
						break;
					}
				}
			}

			return ret;
		}
		/**
		 * ダイアログを表示
		 */
		public AlertDialog show() {

			String tmpTitle;
			String tmpMessage;

			if (TextUtils.isEmpty(mTitle)) {
				tmpTitle = mActivity.getString(R.string.common_cheat_title);
			} else {
				tmpTitle = mTitle;
			}

			if (TextUtils.isEmpty(mMessage)) {
				int id;
				// The count is 1 either from its initial value, when needToShow was never called,
				// or on the very first stored request; any other count selects the second message.
				// Both messages are formatted with the account name.
				if (mRequestShowCount == 1) {
					id = R.string.common_cheat_message1;
				} else {
					id = R.string.common_cheat_message2;
				}
				tmpMessage = mActivity.getString(id, mAccountName);
			} else {
				tmpMessage = mMessage;
			}

			LayoutInflater inflater = LayoutInflater.from(mActivity);
			View layout = inflater.inflate(R.layout.common_dialog_request_cheat, null);

			TextView textView = (TextView)layout.findViewById(R.id.cd_request_cheat_text_message);
			textView.setText(tmpMessage);

			Button btnTryNow = (Button)layout.findViewById(R.id.cd_request_cheat_button_try_now);
			btnTryNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Try now and never show again both clear the stored flag, so later needToShow
					// calls return false; try later keeps the flag so the next listed count can
					// show the dialog again.
					mResult = RESULT_TRY_NOW;
					saveNeedToShow(false);
					mDialog.dismiss();
				}
			});
			Button btnTryLater = (Button)layout.findViewById(R.id.cd_request_cheat_button_try_later);
			btnTryLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mResult = RESULT_TRY_LATER;
					mDialog.dismiss();
				}
			});
			Button btnNeverShowAgain = (Button)layout.findViewById(R.id.cd_request_cheat_button_never_show_again);
			btnNeverShowAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mResult = RESULT_NEVER_SHOW_AGAIN;
					saveNeedToShow(false);
					mDialog.dismiss();
				}
			});

			// The inflated layout replaces the standard message area. This class overrides setIcon
			// and setTitle to only store values, so the base versions are called explicitly here.
			setView(layout);
			if (mIcon != null) {
				super.setIcon(mIcon);
			}
			super.setTitle(tmpTitle);
			mDialog = create();

			// Set before showing so getResult reports RESULT_SHOWING while the dialog is open;
			// show does not block, so the result is final only after a button is pressed.
			mResult = RESULT_SHOWING;
	        mDialog.show();

	        return mDialog;
	    }

		/**
		 * リクエストカウントを読み込み
		 * @param Activity
		 * @return リクエストカウント
		 */
	    private int loadRequestShowCount(Activity activity) {
	        // Returns 0 when nothing is stored yet, so the first needToShow computes 1.
	        SharedPreferences prefs = activity.getSharedPreferences(SHAREDPREFERENCES_REVIEW_DIALOG, Context.MODE_PRIVATE);
	        return prefs.getInt(SHAREPREFERENCES_REQUESTSHOWCOUNT, 0);
	    }
		/**
		 * リクエストカウントを保存
		 * @param Activity, リクエストカウント
		 * @return void
		 */
	    private void saveRequestShowCount(Activity activity, int value) {
	    	SharedPreferences prefs = activity.getSharedPreferences(SHAREDPREFERENCES_REVIEW_DIALOG, Context.MODE_PRIVATE);
	        SharedPreferences.Editor e = prefs.edit();
	        e.putInt(SHAREPREFERENCES_REQUESTSHOWCOUNT, value);
	        e.commit();
	    }

	    private boolean loadNeedToShow() {
	        SharedPreferences prefs = mActivity.getSharedPreferences(SHAREDPREFERENCES_REVIEW_DIALOG, Context.MODE_PRIVATE);
	        // Defaults to true, so the dialog stays eligible until a button clears the flag.
	        return prefs.getBoolean(SHAREPREFERENCES_NEEDTOSHOW, true);
	    }
	    final void saveNeedToShow(boolean value) {
	        SharedPreferences prefs = mActivity.getSharedPreferences(SHAREDPREFERENCES_REVIEW_DIALOG, Context.MODE_PRIVATE);
	        SharedPreferences.Editor e = prefs.edit();
	        e.putBoolean(SHAREPREFERENCES_NEEDTOSHOW, value);
	        e.commit();
	    }
	}
}
