package com.sollanix.smartoptimize;

import android.graphics.drawable.Drawable;

/**
 * Receives an icon once loaded, together with the package it was loaded for.
 */
public interface IconCallback {

	void onDrawableLoaded(Drawable drawable, String packageName);

}
