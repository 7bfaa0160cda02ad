/*
 * Holds static state that activities read and write directly: the most recently stored activity, a
 * point counter, a flag for a newly bought skin, the user name and the shared skin settings
 * object. Nothing here synchronizes or validates the values, and they last only as long as the
 * class stays loaded.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;

/**
 * すべてのアクティビティで共有して使う変数群
 *
 */
public class Global {

	/** アクティビティを保持しておくメンバー */
	private static Activity AllActivity;

	/** 保持しているポイント */
	private static int g_point = 0;

	/** スキンを新しく買ったよフラグ */
	private static boolean newbuyFlag = false;

	/** ユーザ名 */
	public static String name = null;
	
	/** スキン管理クラス */
	public static Statas statas = null; 

	/** アクティビティを保存 */
	public static void setActivity(Activity activity) {
		AllActivity = activity;
	}

	/** 保存されたアクティビティを取り出す */
	public static Activity getActivity() {
		return AllActivity;
	}

	/** ポイントをセットする */
	public static void setPoints(int point) {
		g_point = point;
	}

	/** ポイントを取り出す */
	public static int getpoints() {
		return g_point;
	}

	/** ポイント加算 */
	public static void plusPoints(int points) {
		g_point += points;
	}

	/** ポイント減算 */
	public static void minusPoints(int points) {
		// There is no lower bound, so subtracting 30 from 20 leaves -10.
		g_point -= points;
	}

	/** 新しいスキンを購入したかフラグ<br>
	      (true:新規購入したばかり false:もう購入済み) */
	public static boolean getNewFlag() {
		return newbuyFlag;
	}

	/** 新しいスキンを購入したかフラグをセット */
	public static void setNewFlag(boolean flag) {
		newbuyFlag = flag;
	}

}
