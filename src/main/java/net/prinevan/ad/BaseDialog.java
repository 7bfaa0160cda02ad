/*
 * Base for dialogs. The constructor reads screen size and density from the context's display
 * metrics and sets up a dialog-themed window with no title and a transparent background.
 * Subclasses use density and the protected window to size themselves, pick layouts with
 * isVertical_Horizontal and the exact-resolution checks, and load pictures from assets with
 * getAssetsImage. dismiss also tells a BannerListener, if one was set.
 */
package net.prinevan.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;

import net.prinevan.ad.util.Logger;

abstract class BaseDialog extends Dialog  {
	public static final int FILL_PARENT = -1;
	public static final int WRAP_CONTENT = -2;
	
	private DisplayMetrics dm = null;
	protected Logger logger = Logger.getLogger();
	private Context cxt = null;
	private int screenWidth;
	private int screenHeight;
	protected BannerListener listener;
	protected Window window;
	protected float density;
	protected int showType;
	
	BaseDialog(Context context, int showType) {
		super(context, android.R.style.Theme_Dialog);
		cxt = context;
		dm = new DisplayMetrics();
		// Screen size is captured once here, so the orientation and resolution checks reflect the
		// screen at construction time, not later rotations.
		dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.showType=showType;
		density = dm.density;
		logger.d("screenWidth: " + screenWidth);
		logger.d("screenHeight: " + screenHeight);
		logger.d("density: " + density);
		
		window = this.getWindow();
		// Window features must be requested before content is set, so this runs here, before any
		// subclass calls setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	void setDismissListener(BannerListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void dismiss() {
		// The listener is notified after the dialog is dismissed, on every dismiss path, the close
		// button included.
		super.dismiss();
		if (listener != null) {
			listener.dismissPop();
		}
	}
	
	/**
	 * True means portrait; a square screen counts as landscape.
	 */
	protected boolean isVertical_Horizontal() {
		if (screenHeight > screenWidth) {
			return true;
		} else {
			return false;
		}
	}
	
	protected String getActvityName(){
		String name = null;
		if (cxt == null) {
			return null;
		}
		name = cxt.getClass().getName();
		return name;
	}
	
	/**
	 * Matches the exact pixel size in either orientation. Any other size returns false, so callers
	 * fall through to their default values.
	 */
	protected boolean is320x480() {
		if (screenWidth == 320 && screenHeight == 480 || screenWidth == 480 && screenHeight == 320) {
			return true;
		}
		return false;
	}

	protected boolean is480x800() {
		if (screenWidth == 480 && screenHeight == 800 || screenWidth == 800 && screenHeight == 480) {
			return true;
		}
		return false;
	}

	protected boolean is480x854() {
		if (screenWidth == 480 && screenHeight == 854 || screenWidth == 854 && screenHeight == 480) {
			return true;
		}
		return false;
	}
	
	protected boolean is540x960() {
		if (screenWidth == 540 && screenHeight == 960 || screenWidth == 960 && screenHeight == 540) {
			return true;
		}
		return false;
	}
	
	protected boolean is720x1280() {
		if (screenWidth == 720 && screenHeight == 1280 || screenWidth == 1280 && screenHeight == 720) {
			return true;
		}
		return false;
	}
	
	
	public Bitmap getAssetsImage(String path){
		Bitmap b=null;
		try {
			 InputStream is=getContext().getResources().getAssets().open(path);
			 b=BitmapFactory.decodeStream(is);
			 // Marks the bitmap as high-density, so drawing scales it relative to the screen's own
			 // density. On IOException the error is logged and null is returned.
			 b.setDensity(DisplayMetrics.DENSITY_HIGH);
			 is.close();
		}  catch (IOException e) {
			Logger.getLogger().e(e);
		}
		return b;
	}
	
}
