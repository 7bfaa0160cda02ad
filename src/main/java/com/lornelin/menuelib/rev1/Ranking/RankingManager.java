/*
 * Holds static state for an online score ranking and drives the calls to the ranking server.
 * initialize must run first: it stores the host activity and builds the hashed device uid, app id,
 * version code, country and server root that every request uses. showEntryScore fetches the user's
 * saved name on a worker thread, then opens EntryScoreActivity for a result. That activity calls
 * entry, which posts the name, score and check hash. The host must forward its onActivityResult
 * here so that getResultCode reports the screen's outcome.
 */
package com.lornelin.menuelib.rev1.Ranking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.lornelin.menuelib.rev1.Common.HttpMgr;
import com.lornelin.menuelib.rev1.Common.MD5;

import java.util.UUID;

public class RankingManager {

	// 本番用
	static final String URL_ROOT_RELEASE = "http://ranking.example/";
	
	// テスト用
	static final String URL_ROOT_TEST = "http://203.0.113.10:15005/";

	/**
	 * Codes that EntryScoreActivity passes to setResult and that end up in mResultCode. ENTRY_NULL
	 * is the value before any result arrives.
	 */
	public static int ENTRY_SCORE_RESULT_ENTRY_NULL = 0;		// スコア登録なし
	public static int ENTRY_SCORE_RESULT_ENTRY_NEXT = 1;		// スコア登録して先へ
	public static int ENTRY_SCORE_RESULT_ENTRY_NG = 2;		// スコア登録失敗
	public static int ENTRY_SCORE_RESULT_BACK = 3;				// 登録せずに戻る

	/**
	 * Stays null until initialize runs. Every show method and the failure toast in getName use it.
	 */
	static Activity mActivity;

	static int mRequestCode;
	static int mResultCode;
	public static int getResultCode() { return mResultCode; }

	static String mAppId = "";
	static String mVersionCode = "";
	static boolean mIsDebug;
	static String mPackageName = "";
	static String mCulture = "";
	static String mUid = "";
	static String mMagic = "";
	static String mUrlRoot;
	static String mUserName = "";
	static int mScore = 0;
	

	// 初期化
	public static void initialize(Activity aActivity, String aAppId, String aMagic)
	{
		try{
			mPackageName = aActivity.getPackageName();
			// パッケージマネージャ
			PackageManager pm = aActivity.getPackageManager();

			// アプリケーションインフォ
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					mPackageName, 0);
			PackageInfo pckInfo = pm.getPackageInfo(
					mPackageName, 0);
			// Sent with each entry and mixed into the check hash by makeC.
			mVersionCode = Integer.toString(pckInfo.versionCode);
			// Decides, further down, whether the test root or the release root is used.
			mIsDebug = ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	
			TelephonyManager telephonyManager = (TelephonyManager)aActivity.getSystemService(Context.TELEPHONY_SERVICE);
	
			// 端末固有のID UUIDを取得
			String tmDevice = "", tmSerial = "", androidId;
			try{
				// Concatenating with "" turns a null return into the text "null". If the
				// permission is missing, the SecurityException leaves both values as "".
				tmDevice = "" + telephonyManager.getDeviceId();
				tmSerial = "" + telephonyManager.getSimSerialNumber();
			}
			catch(SecurityException e){
				// 権限がなければ端末IDなしで作る
			}
			androidId = "" + android.provider.Settings.Secure.getString(aActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			// The Android ID hash fills the high 64 bits. The low 64 bits are built from the
			// device-ID hash shifted up 32 bits, OR'd with the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			mUid = deviceUuid.toString();
			// The uid the server sees is this digest, not the raw UUID.
			mUid = MD5.getPHPMd5(mUid);
			// カルチャ
			mCulture = telephonyManager.getSimCountryIso();
			// アプリID
			mAppId = aAppId;
			// アプリ用パスワード
			mMagic = aMagic;
			// URLセット
			mUrlRoot = mIsDebug ? URL_ROOT_TEST : URL_ROOT_RELEASE;
		}
		catch(Exception e){
		}
		// Stored even if an exception above stopped setup partway, in which case later fields keep
		// their earlier values and mUrlRoot may still be null.
		mActivity = aActivity;
	}

	// スコア登録画面を開く
	public static void showEntryScore(int aRequestCode, int aScore)
	{
		System.gc();
		// 待ちメッセージ
		Toast.makeText(mActivity.getApplicationContext(), "please wait...", 3000).show();
		mRequestCode = aRequestCode;
		// Cleared so getResultCode does not report the previous screen's result until the new one
		// arrives.
		mResultCode = ENTRY_SCORE_RESULT_ENTRY_NULL;
		// 通信は別スレッドで行い、画面はUIスレッドで開く
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network lookup runs off the UI thread. The name stays "" if the lookup
				// fails.
				mUserName = getName();
				mScore = aScore;

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 戻り先変更
						Intent intent = new Intent(mActivity, EntryScoreActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
						intent.putExtra("UserName", mUserName);
						intent.putExtra("Score", mScore);
						// 結果コードを使う
						mActivity.startActivityForResult(intent, aRequestCode);
					}
				});
			}
		}).start();
	}

	// ランキング画面を開く
	public static void showLookRanking()
	{
		// Opens the ranking page for this app and user in a viewer outside this app.
		Intent intent = new Intent(Intent.ACTION_VIEW
				, Uri.parse(mUrlRoot + "Look.php?aid=" + mAppId + "&uid=" + mUid));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		mActivity.startActivity(intent);	// 結果コードを使わない
	}

	// インデックス画面を開く
	public static void showLookRankingIndex()
	{
		// Same as showLookRanking but without aid, so the server shows its index for this user.
		Intent intent = new Intent(Intent.ACTION_VIEW
				, Uri.parse(mUrlRoot + "Look.php?uid=" + mUid));
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		mActivity.startActivity(intent);	// 結果コードを使わない
	}

	// ユーザー名取得
	private static String getName()
	{
		String strCode = "";
		String strContent = "";
		String ret = "";

		HttpMgr.initPairs();
		HttpMgr.addPair("uid", mUid);

		String url = mUrlRoot + "GetUser.php";
		String res = HttpMgr.post(url);
		// The reply has the form "code,content". For example "0,Ann" gives code "0" and returns
		// "Ann". "1,text" shows text in a toast and returns "". A reply with no comma returns "".
		if(res.indexOf(",") >= 0) {
			strCode = res.substring(0, res.indexOf(","));
			if(strCode != null) {
				strContent = res.substring(strCode.length() + 1);
				if(strCode.equals("0")) {
					ret = strContent;
				}
				else {
					// 失敗
					final String strMsg = strContent;
					// getName runs on a worker thread, so the toast has to be posted to the UI
					// thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity.getApplicationContext(), strMsg, 3000).show();
						}
					});
				}
			}
		}
		Log.d( "RankingManager.getName", "code = " + strCode + ",content = " + strContent);

		return ret;	
	}

	// エントリー
	public static boolean entry(String aName){
		HttpMgr.initPairs();
		HttpMgr.addPair("name", aName);
		// Example: the fetched name is "Ann" and the user typed "Bob", so "1" is sent.
		HttpMgr.addPair("changeName", !aName.equals(mUserName) ? "1" : "0");
		HttpMgr.addPair("score", Integer.toString(mScore));
		HttpMgr.addPair("mode", "1");
		HttpMgr.addPair("aid", mAppId);
		HttpMgr.addPair("uid", mUid);
		HttpMgr.addPair("culture", mCulture);
		HttpMgr.addPair("versionCode", mVersionCode);
		// makeC combines the score with the device and app values so the request carries a hash of
		// them.
		HttpMgr.addPair("c", makeC(mScore));

		String url = mUrlRoot + "Entry.php";
		String res;
		res = HttpMgr.post(url);
		Log.d("RankingMgr.Entry", "ret = " + res);

		
		// Success means only a reply that starts with "0,". Any other reply counts as failure.
		return res.startsWith("0,");
	}

	// 送信内容のチェック用ハッシュを作成
	private static String makeC(int aScore)
	{
		
		// Fields are joined with no separator. For example version "12", culture "jp" and score
		// 500 give "12" + uid + "jp500" + magic before hashing.
		return MD5.getPHPMd5(String.format("%s%s%s%d%s"
				, mVersionCode
				, mUid
				, mCulture
				, aScore
				, mMagic
		));
	}

	// アクティビティ終了イベント
	public static void onActivityResult(int aRequestCode, int aResultCode, Intent data) {
		// Results for other request codes are logged and ignored, so mResultCode keeps its
		// previous value.
		if(aRequestCode == mRequestCode) {
			Log.d("", "requestCode = " + aRequestCode + ", resultCode = " + aResultCode);
			mResultCode = aResultCode;
		}
		else {
			Log.d("RankingManager.onActivityResult", "no process");
		}
	}}
