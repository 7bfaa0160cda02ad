/*
 * Stores and reads ad text in a local SQLite table. It keeps at most one row for each popup type
 * from 1 to 3, while rows with any other type build up until a cleanup removes them. Callers get
 * one shared instance through getInstance, and that instance uses a static DatabaseHelper. Each
 * public method locks on the instance, opens the database, does its work and closes the helper in
 * a finally block, so no connection stays open between calls. SQLite errors are logged when
 * debuggable is set and are otherwise swallowed, and the method then returns its default result.
 */
package net.prinevan.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class MenueAdDBAdapter {

    /** The instance. */
    private static MenueAdDBAdapter instance;

    /** Whether debug logging is enabled. */
    static boolean debuggable = true;
    /** The database file name. */
    static final String DATABASE_NAME = "menue_ad.db";

    /**
     * The ad table name.
     */
    static final String DATABASE_TABLE = "app_ad";
    /**
     * The popup type column.
     */
    static final String KEY_POPUP_TYPE = "popup_type";

    /**
     * primary key.
     */
    static final String KEY_PRIMAARY = "_id";

    /**
     * The ad data column.
     */
    static final String KEY_DATA = "data";

    /** The creation time column. */
    static final String KEY_CREATED_AT = "create_at";

    /** The database version. */
    static final int DATABASE_VERSION = 1;

    /** The Db helper. */
    private static DatabaseHelper dbHelper;

    /**
     * Instantiates a new Database adapter.
     * 
     */
    private MenueAdDBAdapter() {
    }

    /**
     * Gets instance.
     * 
     * @param context
     *            the context
     * @return the instance
     */
    public static synchronized MenueAdDBAdapter getInstance(final Context context) {
        // Only the first call creates the helper, so the context passed on that call is the one
        // kept and contexts passed later are ignored.
        if (instance == null) {
            instance = new MenueAdDBAdapter();
            dbHelper = new DatabaseHelper(context);
        }
        return instance;
    }
    
    private boolean isValidPopupType(int popupType) {
	// Only types 1, 2 and 3 are valid, so 0 or 4 returns false.
	return !(popupType < 1 || popupType > 3) ;
    }
    
    /**
     * Cleanup ads.
     * @param lastTimestamp the latest created timestamp
     */
    public void cleanupAds(final long lastTimestamp) {
        synchronized (this) {
            if (debuggable) {
                Log.d(getClass().getSimpleName(), "cleanupAds time " + lastTimestamp);
            }
            try {
                final SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
                // Removes every row whose creation time in milliseconds is at or before the given
                // time.
                writableDb.delete(DATABASE_TABLE, KEY_CREATED_AT + " <= " + lastTimestamp, null);
            } catch (SQLiteException e) {
                if (debuggable) {
                    Log.e(getClass().getSimpleName(), "cleanupAds", e);
                }
            } finally {
                // The helper is closed after each call, so the next method reopens the database.
                dbHelper.close();
            }
        }

    }
    
    /**
     * Cleanup ads.
     * @param lastRecordId last record id
     */
    public void cleanupAds(final String lastRecordId) {
        synchronized (this) {
            if (debuggable) {
                Log.d(getClass().getSimpleName(), "cleanupAds last Id " + lastRecordId);
            }
            try {
                final SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
                // a null id matches no rows
                if (lastRecordId != null) {
        	    // The id is bound as text and cast to an integer so the comparison is numeric:
        	    // with "10", rows with ids 1 through 10 are deleted, whereas a text comparison
        	    // would treat "9" as greater than "10".
        	    writableDb.delete(DATABASE_TABLE, KEY_PRIMAARY + " <= CAST(? AS INTEGER)", new String[] {lastRecordId});
                }
            } catch (SQLiteException e) {
        	if (debuggable) {
        	    Log.e(getClass().getSimpleName(), "cleanupAds", e);
        	}
            } finally {
        	dbHelper.close();
            }
        }

    }
    
    
    public String getLatestAd(int popupType) {
	synchronized(this) {
	    String result = null;
	    Cursor cursor = null;
	    try {
		final SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
		
		// An invalid type, such as 0, leaves out the filter, so the query returns the newest ad of
		// any type.
		boolean hasPopupType = isValidPopupType(popupType);
		String sql = "SELECT * FROM " 
			+ DATABASE_TABLE
			+ (hasPopupType ? " WHERE " + KEY_POPUP_TYPE +" = ? " : " ")
			+ " ORDER BY " + KEY_CREATED_AT + " DESC LIMIT 1"
			;
		
		// The argument array is passed only when the query contains the placeholder.
		cursor = readableDb.rawQuery(sql, (hasPopupType ? new String[] {String.valueOf(popupType)} : null));
		
		// An empty table, or no row with the requested type, leaves result null.
		if(cursor.moveToFirst()) {
		    result = cursor.getString(cursor.getColumnIndex(KEY_DATA));
		}
		
	    } catch (SQLiteException e) {
		if(debuggable) {
		    Log.d(getClass().getSimpleName(),"getLatestAd",e);
		}	
	    } finally {
		 dbHelper.close();
		 if(cursor!=null)
		     cursor.close();
	    }
	    return result;
	}
    }
    
    /**
     * Save Ad
     * 
     * @param popupType
     *            the popup type
     * @param adText
     *            the ad text
     * @return the number of stored ads, or -1 on failure
     */
    public int saveAd(int popupType, final String adText) {
	synchronized (this) {
	    if (debuggable) {
		Log.d(getClass().getSimpleName(), "saveAd");
	    }
	    
	    int numberOfRecords = -1;

	    Cursor cursor = null;
	    try {
		SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
           
		writableDb.beginTransaction();
		try {
		    // For a valid type, the old row of that type is deleted first, so one row per type
		    // remains; an invalid type skips the delete and is stored as -1.
		    if (isValidPopupType(popupType)) {
			writableDb.delete(DATABASE_TABLE, KEY_POPUP_TYPE + " = ?", new String[] {String.valueOf(popupType)});
		    }

		    ContentValues values = new ContentValues();
		    values.put(KEY_DATA, adText);
		    values.put(KEY_POPUP_TYPE, isValidPopupType(popupType) ? popupType : -1);
		    
		    // This millisecond time is what getLatestAd orders by and what cleanupAds(long)
		    // compares against.
		    values.put(KEY_CREATED_AT, System.currentTimeMillis());
		    writableDb.insert(DATABASE_TABLE, null, values);
		    
		    cursor = writableDb.rawQuery("SELECT COUNT(*) FROM " + DATABASE_TABLE + ";", null);
		    cursor.moveToFirst();
		    // The count covers rows of every type: one row each for types 1 and 2 plus two rows
		    // stored as -1 gives 4.
		    numberOfRecords = cursor.getInt(0);

		    // Without this call, endTransaction rolls back both the delete and the insert.
		    writableDb.setTransactionSuccessful();

		} finally {
		    writableDb.endTransaction();
		}
		
	    } catch (SQLiteException e) {
		if (debuggable) {
		    Log.d(getClass().getSimpleName(), "saveAd", e);
		}
	    } finally {
		if (cursor != null) {
		    cursor.close();
		}
		dbHelper.close();
	    }
	    // -1 is returned when an SQLite error occurs before the count has been read.
	    return numberOfRecords;
	}
    }

}
