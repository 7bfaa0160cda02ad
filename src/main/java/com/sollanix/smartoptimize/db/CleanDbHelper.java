/*
 * Creates and upgrades the SQLite schema for cleaning history and protected packages: one table of
 * cleaned sizes with timestamps, and one of protected package names. An upgrade drops both tables
 * and recreates them, so stored rows are lost.
 */
package com.sollanix.smartoptimize.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CleanDbHelper extends SQLiteOpenHelper {
    /**
     * Callers build SQL and inserts from these names, so they must keep the spellings used in
     * onCreate.
     */
    public final String cleanTable;
    public final String protectTable;

    public CleanDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
        super(context, name, factory, version);
        this.cleanTable = "table_cleandata";
        this.protectTable = "table_pretect";
    }

    @Override
    public void onCreate(final SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("CREATE TABLE table_cleandata(_id INTEGER PRIMARY KEY,cleansize LONG, cleandate LONG);");
        sqliteDatabase.execSQL("CREATE TABLE table_pretect(_id INTEGER PRIMARY KEY,protect varchar(50));");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqliteDatabase, final int oldversion, final int newversion) {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS table_cleandata");
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS table_pretect");
        this.onCreate(sqliteDatabase);
    }
}
