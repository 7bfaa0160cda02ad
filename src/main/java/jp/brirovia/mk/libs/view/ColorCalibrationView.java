/*
 * Shows a banner image from resources on a SurfaceView and re-renders it through an optional color
 * matrix filter. The source bitmap is decoded in the constructor. surfaceChanged records the
 * holder, computes the scale from the source width to the surface width, and draws once
 * unfiltered. Each drawImage call renders the source into a fresh ARGB_8888 bitmap, which
 * getOutputBitmap returns, and posts that bitmap to the surface. drawImage needs surfaceChanged to
 * have run first so that the holder and scale are set.
 */
package jp.brirovia.mk.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import jp.brirovia.mk.libs.DrawableIds;

public class ColorCalibrationView extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap mSrcBitmap;
	private Bitmap mOutputBitmap;
	private Paint paint;
	private float scale;
	private SurfaceHolder holder;

	public ColorCalibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		getHolder().addCallback(this);
		mSrcBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.banner_4);
		mOutputBitmap = mSrcBitmap;
		paint = new Paint();
	}

	public ColorCalibrationView(Context context) {
		super(context);
		getHolder().addCallback(this);
		mSrcBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.banner_4);
		mOutputBitmap = mSrcBitmap;
		paint = new Paint();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The float cast keeps the fraction: a 1080-pixel surface and a 720-pixel source give 1.5,
		// where integer division would give 1.
		scale = (float)width / mSrcBitmap.getWidth();
		this.holder = holder;
		drawImage(null);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void drawImage(ColorMatrixColorFilter filter) {
		// lockCanvas can return null when the surface is not ready; then nothing is drawn and the
		// output bitmap is unchanged.
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			paint.reset();
			paint.setAntiAlias(true);

			paint.setColor(Color.rgb(200, 0, 0));
			// A null filter draws the source unmodified, which is how surfaceChanged shows the
			// original.
			paint.setColorFilter(filter);
			mOutputBitmap = Bitmap.createBitmap(
					mSrcBitmap.getWidth(),
					mSrcBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas2 = new Canvas(mOutputBitmap);
			// Black shows wherever the scaled source does not cover the output bitmap.
			canvas2.drawColor(Color.BLACK);

			// The scale applies only to drawing into the output bitmap, which stays at source
			// size; the surface then receives it unscaled.
			canvas2.scale(scale, scale);
			canvas2.drawBitmap(mSrcBitmap, 0, 0, paint);	

			canvas.drawBitmap(mOutputBitmap, 0, 0, null);
			holder.unlockCanvasAndPost(canvas);


			// Resizes the view to the source bitmap's pixel size after each successful draw.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = mSrcBitmap.getWidth();
			params.height = mSrcBitmap.getHeight();
			setLayoutParams(params);
		}
	}

	public Bitmap getOutputBitmap() {
		return mOutputBitmap;
	}

	public Bitmap getSrcBitmap() {
		return mSrcBitmap;
	}

	/**
	 * Only the source changes; the output updates on the next drawImage, and scale keeps the value
	 * from the previous source until surfaceChanged runs again.
	 */
	public void setSrcBitmap(Bitmap srcBitmap) {
		this.mSrcBitmap = srcBitmap;
	}

}
