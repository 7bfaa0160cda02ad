/*
 * Saves and restores the skin number through Java object serialization in the app-private file
 * SmartOptimizeStatas. Saving writes a fresh Statas that holds only the skin number. Loading
 * copies the stored number into the caller's object.
 */
package com.sollanix.smartoptimize;

import android.app.Activity;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** オブジェクトのシリアライズ/逆シリアライズ処理を行うクラス */
public class SerializStream{

	/** スキンの保存 */
	public static void serializeStatas(Activity _context, Statas _statas) {

		//コピー
		Statas tmp = new Statas();
		// Only the skin number is copied, so the object that gets written shares no state with the
		// caller's instance.
		tmp.setSkinNo(_statas.getSkinNo());
		
		try {
			// ストリームに書き出したファイル名
			FileOutputStream outputStream = _context.openFileOutput("SmartOptimizeStatas",
					Activity.MODE_PRIVATE);
			ObjectOutputStream s = new ObjectOutputStream(outputStream);
			s.writeObject(tmp);
			s.close();
		} catch (Exception e) {
			Log.d("ステータスの保存", "Error");
		}
	}

	/** スキンの読み込み */
	public static void deserializeSpaceStatus(Activity _context, Statas _statas) {
		FileInputStream inputStream = null;
		try {
			// ストリームに書き出したファイル名
			inputStream = _context.openFileInput("SmartOptimizeStatas");
			ObjectInputStream s = new ObjectInputStream(inputStream);
			Statas tmp = (Statas) s.readObject();
			_statas.setSkinNo(tmp.getSkinNo());

			s.close();
		} catch (Exception e) {
			Log.d("ステータスのロード", "Error");
		} finally {
			// A file that fails to read is closed too.
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
			}
		}
	}
}
