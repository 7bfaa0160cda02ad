/*
 * Draws an ad banner centered horizontally at the top of the view, 50dp tall. The constructors
 * convert that height to pixels and install a default Ad. Each onDraw loads the current ad's
 * resource scaled to the canvas width and that height.
 */
package jp.brirovia.mk.libs.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import jp.brirovia.mk.libs.ad.Ad;
import jp.brirovia.mk.libs.ad.AdInterface;
import jp.brirovia.mk.libs.DrawableIds;
import jp.brirovia.mk.libs.bitmap.BitmapUtils;

public class MkLayout extends View {
	private int mAdHight;
	private Ad mAd;
	private Bitmap mImage = null;

	private void defaultAd() {
		mAd = new Ad(DrawableIds.banner_4, AdInterface.MK_AD_LINK);
	}


	public MkLayout(Context context) {
		super(context);
		setUpAdImageHight(context);
		defaultAd();
	}

	public MkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUpAdImageHight(context);
		defaultAd();
	}
	@Override
	public void invalidate() {
		super.invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mImage = BitmapUtils.loadScaledBitmap(getContext(), mAd.resouceId, canvas.getWidth(), mAdHight);
		// A 1080-pixel canvas and a 1000-pixel image give x = 40.
		float x = (canvas.getWidth() - mImage.getWidth()) / 2;

		canvas.drawBitmap(mImage, x, 0, null);

	}

	/**
	 * Takes effect on the next draw; no redraw is requested here.
	 */
	public void setAd(Ad ad) {
		mAd = ad;
	}

	public void setUpAdImageHight(Context context) {
		// 広告画像の高さ(50dp)をピクセルに換算
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: density 2.625 gives 131.25 + 0.5 = 131.75,
		// truncated to 131.
		mAdHight = (int) (50 * density + 0.5f);
	}
}
