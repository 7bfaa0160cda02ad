/*
 * Creates and rebuilds the single SQLite table that holds ad text, taking the file name, version,
 * table name and column names from MenueAdDBAdapter. SQLiteOpenHelper calls onCreate when the
 * database file is first made. It calls onUpgrade when the stored version is older than
 * DATABASE_VERSION, and that path drops the table, losing every stored ad, then recreates it
 * through onCreate.
 */
package net.prinevan.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens and creates the ad database.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Instantiates a new Helper.
     * 
     * @param context
     *            the context
     */
    public DatabaseHelper(final Context context) {
        super(context, MenueAdDBAdapter.DATABASE_NAME, null, MenueAdDBAdapter.DATABASE_VERSION);
    }

    private void createTable(final SQLiteDatabase db) {
        // Each row gets an autoincrement _id, a required text payload, a popup type that defaults
        // to 1, and a required creation time that the adapter fills in milliseconds.
        String sb = "CREATE TABLE IF NOT EXISTS "
                + MenueAdDBAdapter.DATABASE_TABLE + "("
		+ MenueAdDBAdapter.KEY_PRIMAARY + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MenueAdDBAdapter.KEY_DATA + " TEXT NOT NULL, "
		+ MenueAdDBAdapter.KEY_POPUP_TYPE + " INTEGER default 1, "
                + MenueAdDBAdapter.KEY_CREATED_AT + " INTEGER NOT NULL"
		+ ");";
        db.execSQL(sb);
    }

    private void dropTable(final SQLiteDatabase db) {
	String sb = "DROP TABLE IF EXISTS "
                + MenueAdDBAdapter.DATABASE_TABLE + " ;";
	db.execSQL(sb);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        if (MenueAdDBAdapter.debuggable) {
            Log.d(getClass().getSimpleName(), getClass().getSimpleName() + " onCreate");
        }
        createTable(db);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion,
	    int newVersion) {
	if (MenueAdDBAdapter.debuggable) {
	    Log.d(getClass().getSimpleName(), getClass().getSimpleName()
		    + " onUpgrade");
	}

	// The table is dropped before onCreate runs, so the recreated schema never holds rows written
	// under the old version.
	dropTable(db);
	onCreate(db);
    }
}
