/*
 * Static helpers for bitmaps: loading a drawable scaled to fit a box, decoding bytes into a
 * mutable ARGB_8888 bitmap, and encoding a bitmap as JPEG bytes.
 */
package jp.brirovia.mk.libs.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static Bitmap loadScaledBitmap(Context context, int drawableId,
			int maxWidth, int maxHeight) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), drawableId, bounds);
		// Integer division: a 1000x600 image with a 400x400 box gives widthScale 2 and heightScale
		// 1; a zero maxWidth or maxHeight throws ArithmeticException.
		final int widthScale = bounds.outWidth / maxWidth;
		final int heightScale = bounds.outHeight / maxHeight;

		// The larger factor subsamples during decode to save memory; values below 1 act as 1.
		bounds.inSampleSize = Math.max(widthScale, heightScale);
		bounds.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				drawableId, bounds);

		// Resize bitmap to fit maxWidth and maxHeight.
		final int srcWidth = bitmap.getWidth();
		final int srcHeight = bitmap.getHeight();
		// Taking the smaller ratio keeps the aspect ratio: the 500x300 decode from the example
		// gives min(0.8, 1.33) = 0.8, so the result is 400x240.
		final float scale = Math.min((float) maxWidth / srcWidth,
				(float) maxHeight / srcHeight);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix,
				true);

		return bitmap;
	}

	public static Bitmap decodeBytes(byte[] bytes) {
		// decodeByteArray returns null on unreadable data, and then the copy call throws
		// NullPointerException.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).copy(
				Bitmap.Config.ARGB_8888, true);
	}

	public static byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream opt = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, opt);
		return opt.toByteArray();
	}
}
