/*
 * Asks the system media scanner to scan one file, given either as a File or as a content or file
 * Uri. scanUri and scanFile store the target in the file field and then connect. The connection
 * callback scans that stored path, and the completion callback disconnects. Because the file field
 * is read only when the callback runs, a second request made before then replaces the path that
 * gets scanned.
 */
package jp.brirovia.mk.libs.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.File;

public class MediaScanHelper implements MediaScannerConnectionClient {

	private static final String TAG = MediaScanHelper.class.getSimpleName();

	private Context context;

	private MediaScannerConnection connection;
	private File file;

	public MediaScanHelper(Context _context) {
		context = _context;
		// The helper passes itself as the client, so the connection reports back through the two
		// callbacks below.
		connection = new MediaScannerConnection(_context, this);
	}

	private void connect() {
		connection.connect();
	}

	/**
	 * A content URI is turned into a file path through the DATA column. If the query finds no row,
	 * the previous file is kept, and with none nothing is scanned.
	 */
	public void scanUri(Uri uri) {
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaColumns.DATA }, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					file = new File(cursor.getString(0));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equals(uri.getScheme())) {
			file = new File(uri.getPath());
		} else {
			throw new IllegalArgumentException(
					"Supported schemes are 'content' and 'file'.");
		}

		if (file != null) {
			connect();
		}
	}

	public void scanFile(File file) {
		this.file = file;
		connect();
	}

	@Override
	public void onMediaScannerConnected() {
		Log.d(TAG, "Started scan of " + file.getAbsolutePath());
		// A null MIME type makes the scanner infer the type from the file extension.
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d(TAG, "Completed scan of " + path);
		// Disconnecting after each completed scan means every later request opens a fresh
		// connection.
		connection.disconnect();
	}

}
