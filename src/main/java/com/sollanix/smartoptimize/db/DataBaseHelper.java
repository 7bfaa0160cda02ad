/*
 * Defines the SQLite schema: a table of clean records with size and time as LONG columns, and a
 * table of protected process names. Callers build it with DB_NAME and VERSION and read the table
 * names through an instance.
 */
package com.sollanix.smartoptimize.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**创建数据库**/
public class DataBaseHelper extends SQLiteOpenHelper{
	public final String TB_CLEANDATA="table_cleandata";//清理数据表
	public final String TB_PRETECT="table_pretect";//保护进程数据表
	public final static int VERSION=1;
	public final static String DB_NAME="systemoptimize.db";
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlcleandata="CREATE TABLE " + TB_CLEANDATA + "(_id INTEGER PRIMARY KEY," + 
	            "cleansize LONG, " + 
	            "cleandate LONG" + 
	            ");";
		String sqlpretect="CREATE TABLE " + TB_PRETECT + "(_id INTEGER PRIMARY KEY," + 
	            "protect varchar(50)" + 
	            ");";
		db.execSQL(sqlcleandata);
		db.execSQL(sqlpretect);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and rebuilds them, so stored clean records and
		// protected names are lost.
		db.execSQL("DROP TABLE IF EXISTS "+TB_CLEANDATA);
		db.execSQL("DROP TABLE IF EXISTS "+TB_PRETECT);
		onCreate(db);
		return;
	}

}
