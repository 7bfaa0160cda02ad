/*
 * Wraps a single bitmap as a Drawable whose intrinsic and minimum size equal the bitmap's pixel
 * size, or 0 by 0 when the bitmap is null. setBitmap swaps the bitmap and recomputes the size the
 * same way the constructor does.
 */
package net.prinevan.ad.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * This class encapsulates a Bitmap.
 */
class FastBitmapDrawable extends Drawable {

    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;

    FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        if (mBitmap != null) {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        } else {
            mWidth = mHeight = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at the canvas origin at natural size and ignores the drawable's bounds. The bitmap
        // must be non-null by the time this runs.
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, null);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getMinimumHeight() {
        return mHeight;
    }

    @Override
    public int getMinimumWidth() {
        return mWidth;
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the bitmap's pixels are.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    public void setBitmap(Bitmap b) {
        mBitmap = b;
        if (mBitmap != null) {
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        } else {
            mWidth = mHeight = 0;
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
