/*
 * Holds JPEG bytes and re-encodes them after a rotation or a horizontal mirror. execute applies
 * mMatrix, which setMirrorReversed and setDegree shape, while mirrorReversed flips at once with
 * its own matrix. Both replace mData with the new JPEG, read back through getByteArray.
 */
package jp.brirovia.mk.libs.hardware;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import jp.brirovia.mk.libs.bitmap.BitmapUtils;

public class PictureRotate {
	protected Matrix mMatrix;
	protected byte[] mData;
	protected int mDegree = 0;
	
	public PictureRotate(byte[] data) {
		if (data == null || data.length == 0) {
			throw new IllegalArgumentException(
				"Can not specify null or empty");
		}
		mData = data;
		mMatrix = new Matrix();
	}
	
	public void execute() {
		Bitmap srcBmpData = null, distBmpData = null;
		try {
			srcBmpData = BitmapUtils.decodeBytes(mData);
			if (mDegree != 0) {
				// Rotation is posted about the bitmap centre, after any scale set by
				// setMirrorReversed; for example, a 640x480 image rotates about (320, 240).
				mMatrix.postRotate(mDegree,
					srcBmpData.getWidth()/2.0f,
					srcBmpData.getHeight()/2.0f);
			}
			try {
				distBmpData = Bitmap.createBitmap(
					srcBmpData,
					0, 0, srcBmpData.getWidth(), srcBmpData.getHeight(),
					mMatrix, true);
				mData = BitmapUtils.toJpegBytes(distBmpData);
			} catch (OutOfMemoryError outOfMe) {
				// retry once after requesting a garbage collection
				System.gc();
				distBmpData = Bitmap.createBitmap(
					srcBmpData,
					0, 0, srcBmpData.getWidth(), srcBmpData.getHeight(),
					mMatrix, true);
				mData = BitmapUtils.toJpegBytes(distBmpData);
			}
		}
		finally {
			// Both bitmaps are recycled even when encoding fails; mData holds its own encoded
			// bytes.
			if (distBmpData != null) {
				distBmpData.recycle();
			}
			if (srcBmpData != null) {
				srcBmpData.recycle();
			}
		}
	}
	
	public byte[] getByteArray() {
		return mData;
	}
	
	public void setDegree(int degree) {
		mDegree = degree;
	}
	
	public void setMirrorReversed() {
		// setScale replaces whatever mMatrix held; execute then posts its rotation after this
		// mirror.
		mMatrix.setScale(-1, 1);
	}
	
	public void mirrorReversed() {
		Bitmap srcBmpData = null, distBmpData = null;
		try {
			srcBmpData = BitmapUtils.decodeBytes(mData);
			Matrix matrix = new Matrix();
			matrix.setScale(-1, 1);
			try {
				distBmpData = Bitmap.createBitmap(
					srcBmpData, 0, 0, srcBmpData.getWidth(), srcBmpData.getHeight(),
					matrix, true);
				mData = BitmapUtils.toJpegBytes(distBmpData);
			} catch (OutOfMemoryError outOfMe) {
				// retry once after requesting a garbage collection
				System.gc();
				distBmpData = Bitmap.createBitmap(
					srcBmpData, 0, 0, srcBmpData.getWidth(), srcBmpData.getHeight(),
					matrix, true);
				mData = BitmapUtils.toJpegBytes(distBmpData);
			}
		}
		finally {
			if(distBmpData != null) {
				distBmpData.recycle();
			}
			if (srcBmpData != null) {
				srcBmpData.recycle();
			}
		}
	}
}
